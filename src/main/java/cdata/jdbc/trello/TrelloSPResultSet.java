/*
 * Exposes a JDBC result set whose behaviour comes entirely from BaseResultSet, adding no members
 * of its own.
 */
package cdata.jdbc.trello;

import WelriVia.ResultData;
import WelriVia.BaseConnection;
import WelriVia.BaseResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TrelloSPResultSet extends BaseResultSet implements ResultSet {
	/**
	 * Package-private, so only classes in this package can wrap a ResultData and connection this
	 * way.
	 */
	TrelloSPResultSet(ResultData data, BaseConnection connection)
			throws SQLException {
		super(data, connection);
	}
}
