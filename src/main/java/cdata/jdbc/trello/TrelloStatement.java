/*
 * Provides a JDBC Statement that forwards the connection and the caller's result set type,
 * concurrency and holdability to BaseStatement.
 */
package cdata.jdbc.trello;

import WelriVia.BaseConnection;
import WelriVia.BaseStatement;

import java.sql.SQLException;
import java.sql.Statement;

public class TrelloStatement extends BaseStatement implements Statement {
	public TrelloStatement(BaseConnection connection, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// Inserts the fixed value 2 ahead of the caller's options; BaseStatement gives it meaning.
		super(connection, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
}
