package WelriVia;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 The rows a DbConnection's statement gave (none for a statement that changes data), and its update count.
 */
public class ResultCursor {
  private final ResultSet rows;
  private final int updateCount;

  ResultCursor(ResultSet rows, int updateCount) {
    this.rows = rows;
    this.updateCount = updateCount;
  }

  public boolean next() throws SQLException {
    return rows != null && rows.next();
  }

  public String getString(int column) throws SQLException {
    return rows.getString(column);
  }

  public int getUpdateCount() {
    return updateCount;
  }

  public void close() throws SQLException {
    if (rows != null)
      rows.close();
  }
}
