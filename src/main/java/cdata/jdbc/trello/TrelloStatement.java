package cdata.jdbc.trello;

import WelriVia.ofc;
import WelriVia.xfc;

import java.sql.SQLException;
import java.sql.Statement;

public class TrelloStatement extends xfc implements Statement {
	public TrelloStatement(ofc connection, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		super(connection, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
}
