/*
 * Connects the generic JDBC connection base to Trello: its factory methods produce the Trello
 * statement, prepared statement and result-set types. execute parses each SQL text and runs it
 * through a new TrelloAdoProvider over the shared session, together with the issuing statement's
 * bound parameters, logging before and after.
 */
package cdata.jdbc.trello;

import WelriVia.ConnectionSession;
import WelriVia.ParsedQuery;
import WelriVia.ProviderException;
import WelriVia.SqlUtils;
import WelriVia.TrelloAdoProvider;
import WelriVia.ResultData;
import WelriVia.BaseConnection;
import WelriVia.BaseResultSet;
import WelriVia.BaseStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A connection to Trello over the session TrelloDriver.connect creates. Statements are TrelloStatements
 * (TrelloPreparedStatements when prepared) and their rows are read through TrelloSPResultSets.
 */
public class TrelloConnection extends BaseConnection implements Connection {
    public TrelloConnection(ConnectionSession session) {
        super(session);
    }

    @Override
    protected Statement newStatement(int type, int concurrency, int holdability) throws SQLException {
        return new TrelloStatement(this, type, concurrency, holdability);
    }

    @Override
    protected PreparedStatement newPreparedStatement(String sql) throws SQLException {
        return new TrelloPreparedStatement(this, sql);
    }

    @Override
    protected BaseResultSet newResultSet(ResultData data) throws SQLException {
        return new TrelloSPResultSet(data, this);
    }

    /**
     * Runs one SQL statement against Trello, through the session's TrelloAdoProvider.
     */
    @Override
    protected ResultData execute(String sql, BaseStatement statement) throws SQLException {
        // checkOpen runs first, so a closed connection fails before anything is logged or parsed.
        checkOpen();
        try {
            // The start time is taken before parsing, so the logged time covers the parse and the
            // provider call.
            long start = System.currentTimeMillis();
            SqlUtils.logQueryExecuting(session, sql, 0);
            ParsedQuery query = ParsedQuery.parse(sql);
            ResultData data = new TrelloAdoProvider(session).execute(query, statement.getParameters());
            // The logged count is the row count for a result set, otherwise the update count.
            SqlUtils.logQueryExecuted(session, query, 0, data.hasResultSet() ? data.getRowCount() : data.getUpdateCount(), start);
            return data;
        } catch (ProviderException e) {
            // Only ProviderException is turned into SQLException; runtime exceptions pass through
            // unchanged.
            throw new SQLException(e.getMessage(), e);
        }
    }
}
