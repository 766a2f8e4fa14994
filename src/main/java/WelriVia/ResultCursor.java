package WelriVia;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The rows a DbConnection's statement gave (none for a statement that changes data).
 */
public class ResultCursor {
  private final ResultSet rows;
  ResultCursor(ResultSet rows) {
    this.rows = rows;
  }

  public void close() throws SQLException {
    if (rows != null)
      rows.close();
  }
}
