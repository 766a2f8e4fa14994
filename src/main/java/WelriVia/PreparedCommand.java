/*
 * Wraps a JDBC prepared statement; package code uses the field directly, and close() releases it.
 */
package WelriVia;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A statement prepared on a DbConnection.
 */
public class PreparedCommand {
  final PreparedStatement statement;

  PreparedCommand(PreparedStatement statement) {
    this.statement = statement;
  }

  public void close() throws SQLException {
    statement.close();
  }
}
