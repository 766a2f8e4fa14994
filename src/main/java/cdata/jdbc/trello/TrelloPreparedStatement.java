/*
 * Parses the SQL text once, when the statement is prepared, to collect its distinct parameter
 * names in order of first appearance. A JDBC index i then stands for names[i-1], and each setter
 * stores its value under that name in the base statement's parameter set. The execute methods run
 * the stored SQL through the base statement, and TrelloConnection.execute passes those parameters
 * on. Readers are read into a String as soon as they are set, while InputStreams are stored
 * unread; Blob, Clob, Array and similar objects are refused.
 */
package cdata.jdbc.trello;

import WelriVia.GenericList;
import WelriVia.ParamRef;
import WelriVia.ProviderException;
import WelriVia.SqlParser;
import WelriVia.BaseConnection;
import WelriVia.BaseStatement;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A prepared statement: the SQL text is run as a TrelloStatement runs it, with its parameters (? and @name,
 * counted from 1 in the order they stand) bound to the values set on it. A stream set on it reaches a
 * procedure as its stream input.
 */
public class TrelloPreparedStatement extends BaseStatement implements PreparedStatement {
	/**
	 * The SQL kept so the no-argument execute methods can pass it to the base statement's string
	 * forms.
	 */
	private final String sql;
	private final List<String> names = new ArrayList<String>();

	public TrelloPreparedStatement(BaseConnection connection, String sql) throws SQLException {
		super(connection, 1, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
		this.sql = sql;
		GenericList<ParamRef> refs;
		try {
			// A parse error surfaces when the statement is prepared, as an SQLException that keeps
			// the cause.
			refs = SqlParser.parse(sql).getParameterRefs();
		} catch (ProviderException e) {
			throw new SQLException(e.getMessage(), e);
		}
		for (ParamRef ref : refs)
			if (!names.contains(ref.getName()))
				names.add(ref.getName());
	}

	/**
	 * Indexes are 1-based: with two names, index 3 fails with "out of range 1 to 2", and a
	 * statement without parameters refuses every index.
	 */
	private void set(int index, Object value) throws SQLException {
		checkOpen();
		if (index < 1 || index > names.size())
			throw new SQLException("The parameter index " + index + " is out of range 1 to " + names.size() + ".");
		getParameters().setValue(names.get(index - 1), value);
	}

	/**
	 * Reads the Reader to its end in 8192-char chunks and returns all of it as one String; the
	 * Reader is not closed here.
	 */
	private static String read(Reader reader) throws SQLException {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[8192];
		try {
			for (int n; (n = reader.read(buffer)) > 0;)
				sb.append(buffer, 0, n);
		} catch (IOException e) {
			throw new SQLException(e.getMessage(), e);
		}
		return sb.toString();
	}

	private static SQLException unsupported(String kind) {
		return new SQLFeatureNotSupportedException(kind + " parameters are not supported.");
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		// The base statement's executeQuery receives the stored SQL, and the values set so far are
		// bound when it runs.
		return executeQuery(sql);
	}

	@Override
	public int executeUpdate() throws SQLException {
		return executeUpdate(sql);
	}

	@Override
	public boolean execute() throws SQLException {
		return execute(sql);
	}

	@Override
	public void clearParameters() throws SQLException {
		checkOpen();
		// Removes the stored values only; the name list built at construction stays, so indexes
		// keep their meaning.
		getParameters().clear();
	}

	@Override
	public void addBatch() throws SQLException {
		// Every call throws, so a batch of parameter sets cannot be built.
		throw new SQLFeatureNotSupportedException("Batches of parameter values are not supported.");
	}

	/**
	 * The columns are known only when the statement has run.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		checkOpen();
		return null;
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		throw new SQLFeatureNotSupportedException("Parameter metadata is not supported.");
	}

	/**
	 * sqlType is ignored; the parameter is simply stored as null.
	 */
	@Override
	public void setNull(int index, int sqlType) throws SQLException {
		set(index, null);
	}

	@Override
	public void setNull(int index, int sqlType, String typeName) throws SQLException {
		set(index, null);
	}

	@Override
	public void setBoolean(int index, boolean x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setByte(int index, byte x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setShort(int index, short x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setInt(int index, int x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setLong(int index, long x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setFloat(int index, float x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setDouble(int index, double x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setBigDecimal(int index, BigDecimal x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setString(int index, String x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setNString(int index, String x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setBytes(int index, byte[] x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setDate(int index, Date x) throws SQLException {
		set(index, x);
	}

	/**
	 * cal is ignored and the Date is stored unchanged, so no time-zone shift is applied; the same
	 * holds for the Time and Timestamp forms.
	 */
	@Override
	public void setDate(int index, Date x, Calendar cal) throws SQLException {
		set(index, x);
	}

	@Override
	public void setTime(int index, Time x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setTime(int index, Time x, Calendar cal) throws SQLException {
		set(index, x);
	}

	@Override
	public void setTimestamp(int index, Timestamp x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setTimestamp(int index, Timestamp x, Calendar cal) throws SQLException {
		set(index, x);
	}

	@Override
	public void setURL(int index, URL x) throws SQLException {
		set(index, x == null ? null : x.toString());
	}

	@Override
	public void setObject(int index, Object x) throws SQLException {
		set(index, x);
	}

	/**
	 * targetSqlType, and below scaleOrLength, are ignored; the object is stored as given.
	 */
	@Override
	public void setObject(int index, Object x, int targetSqlType) throws SQLException {
		set(index, x);
	}

	@Override
	public void setObject(int index, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		set(index, x);
	}

	/**
	 * Streams are stored unread and any length is ignored, so a stream is read, if at all, only
	 * when the statement runs.
	 */
	@Override
	public void setAsciiStream(int index, InputStream x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setAsciiStream(int index, InputStream x, int length) throws SQLException {
		set(index, x);
	}

	@Override
	public void setAsciiStream(int index, InputStream x, long length) throws SQLException {
		set(index, x);
	}

	/**
	 * The deprecated Unicode stream is stored like any other InputStream, without decoding.
	 */
	@Override
	@Deprecated
	public void setUnicodeStream(int index, InputStream x, int length) throws SQLException {
		set(index, x);
	}

	@Override
	public void setBinaryStream(int index, InputStream x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setBinaryStream(int index, InputStream x, int length) throws SQLException {
		set(index, x);
	}

	@Override
	public void setBinaryStream(int index, InputStream x, long length) throws SQLException {
		set(index, x);
	}

	@Override
	public void setBlob(int index, InputStream x) throws SQLException {
		set(index, x);
	}

	@Override
	public void setBlob(int index, InputStream x, long length) throws SQLException {
		set(index, x);
	}

	@Override
	public void setCharacterStream(int index, Reader reader) throws SQLException {
		set(index, reader == null ? null : read(reader));
	}

	@Override
	public void setCharacterStream(int index, Reader reader, int length) throws SQLException {
		// The length is ignored, and the whole Reader is read.
		setCharacterStream(index, reader);
	}

	@Override
	public void setCharacterStream(int index, Reader reader, long length) throws SQLException {
		setCharacterStream(index, reader);
	}

	@Override
	public void setNCharacterStream(int index, Reader reader) throws SQLException {
		setCharacterStream(index, reader);
	}

	@Override
	public void setNCharacterStream(int index, Reader reader, long length) throws SQLException {
		setCharacterStream(index, reader);
	}

	@Override
	public void setClob(int index, Reader reader) throws SQLException {
		// A Clob given as a Reader is handled like a character stream, while a Clob object is
		// refused below.
		setCharacterStream(index, reader);
	}

	@Override
	public void setClob(int index, Reader reader, long length) throws SQLException {
		setCharacterStream(index, reader);
	}

	@Override
	public void setNClob(int index, Reader reader) throws SQLException {
		setCharacterStream(index, reader);
	}

	@Override
	public void setNClob(int index, Reader reader, long length) throws SQLException {
		setCharacterStream(index, reader);
	}

	@Override
	public void setBlob(int index, Blob x) throws SQLException {
		// Throws SQLFeatureNotSupportedException through unsupported rather than storing the
		// object.
		throw unsupported("Blob");
	}

	@Override
	public void setClob(int index, Clob x) throws SQLException {
		throw unsupported("Clob");
	}

	@Override
	public void setNClob(int index, NClob value) throws SQLException {
		throw unsupported("NClob");
	}

	@Override
	public void setRef(int index, Ref x) throws SQLException {
		throw unsupported("Ref");
	}

	@Override
	public void setArray(int index, Array x) throws SQLException {
		throw unsupported("Array");
	}

	@Override
	public void setRowId(int index, RowId x) throws SQLException {
		throw unsupported("RowId");
	}

	@Override
	public void setSQLXML(int index, SQLXML xmlObject) throws SQLException {
		throw unsupported("SQLXML");
	}
}
