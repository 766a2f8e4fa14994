package WelriVia;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A JDBC connection to a database (such as the cache database) as TableUtils uses it: the columns of its
 * tables, and statements prepared and run on it.
 */
public class DbConnection {
  private final Connection connection;

  public DbConnection(Connection connection) {
    this.connection = connection;
  }

  /**
   * The columns of the table (those named by the column pattern, all when null), or none when the table is
   * not there.
   */
  public ColumnMetadata[] getColumns(String catalog, String schema, String table, String column) throws SQLException {
    DatabaseMetaData meta = connection.getMetaData();
    List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
    for (String name : new String[] { table, table.toUpperCase(), table.toLowerCase() }) {
      try (ResultSet rs = meta.getColumns(catalog, schema, name, column)) {
        while (rs.next()) {
          ColumnInfo info = new ColumnInfo(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE"));
          info.table = rs.getString("TABLE_NAME");
          info.nullable = rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls;
          columns.add(new ColumnMetadata(info));
        }
      }
      if (!columns.isEmpty())
        break;
    }
    return columns.toArray(new ColumnMetadata[0]);
  }

  public PreparedCommand prepare(SqlCommand command) throws SQLException {
    return new PreparedCommand(connection.prepareStatement(command.getText().toString()));
  }

  /**
   * Runs a prepared statement with its parameters (or none); flags are passed on as the caller's.
   */
  public ResultCursor execute(PreparedCommand command, Object[] parameters, int flags) throws SQLException {
    PreparedStatement statement = command.statement;
    for (int i = 0; parameters != null && i < parameters.length; i++)
      statement.setObject(i + 1, parameters[i]);
    return new ResultCursor(statement.execute() ? statement.getResultSet() : null);
  }
}
