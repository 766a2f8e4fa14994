package cdata.jdbc.trello;

import WelriVia.dib;
import WelriVia.ofc;
import WelriVia.wfc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TrelloSPResultSet extends wfc implements ResultSet {
	TrelloSPResultSet(dib connectionSettings, ofc connection)
			throws SQLException {
		super(connectionSettings, connection);
	}
}
