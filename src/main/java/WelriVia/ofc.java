package WelriVia;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Base of the driver's java.sql.Connection, over a ConnectionSession. A subclass makes the statements and
 * result sets of its data source and runs SQL through execute; there are no transactions (every statement
 * commits on its own).
 */
public abstract class ofc implements Connection {

  protected final ConnectionSession session;
  private final List<Statement> statements = new ArrayList<Statement>();
  private final Properties clientInfo = new Properties();
  private Map<String, Class<?>> typeMap = new HashMap<String, Class<?>>();
  private Driver driver;
  private Properties driverProperties = new Properties();
  private String url;
  private String catalog;
  private String schema;
  private int holdability = ResultSet.HOLD_CURSORS_OVER_COMMIT;
  private int networkTimeout;
  private boolean readOnly;
  private boolean closed;

  protected ofc(ConnectionSession session) {
    this.session = session;
    this.readOnly = StringUtil.parseBoolean(session.getProperty("readonly"), false);
  }

  /**
   * Makes a statement of the data source.
   */
  protected abstract Statement newStatement(int type, int concurrency, int holdability) throws SQLException;

  /**
   * Makes a prepared statement of the data source for sql.
   */
  protected abstract PreparedStatement newPreparedStatement(String sql) throws SQLException;

  /**
   * Runs one SQL statement for statement and returns its rows or update count.
   */
  protected abstract dib execute(String sql, xfc statement) throws SQLException;

  /**
   * Makes the result set of the data source over data.
   */
  protected abstract wfc newResultSet(dib data) throws SQLException;

  public ConnectionSession getSession() {
    return session;
  }

  /**
   * Keeps the driver that opened the connection and the caller's normalized properties.
   */
  public void setDriver(Driver driver, Properties properties) {
    this.driver = driver;
    this.driverProperties = properties == null ? new Properties() : properties;
  }

  public Driver getDriver() {
    return driver;
  }

  public Properties getDriverProperties() {
    return driverProperties;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  protected void checkOpen() throws SQLException {
    if (closed)
      throw new SQLException("The connection is closed.");
  }

  void statementClosed(Statement statement) {
    synchronized (statements) {
      statements.remove(statement);
    }
  }

  @Override
  public Statement createStatement() throws SQLException {
    return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability);
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    return createStatement(resultSetType, resultSetConcurrency, holdability);
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
      throws SQLException {
    checkOpen();
    if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY)
      throw new SQLFeatureNotSupportedException("Only read-only result sets are supported.");
    return register(newStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  private <T extends Statement> T register(T statement) {
    synchronized (statements) {
      statements.add(statement);
    }
    return statement;
  }

  /**
   * A statement whose parameters (? and @name) are bound to the values set on it each time it runs.
   */
  @Override
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    checkOpen();
    return register(newPreparedStatement(sql));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    return prepareStatement(sql);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException {
    return prepareStatement(sql);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    return prepareStatement(sql);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    return prepareStatement(sql);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    return prepareStatement(sql);
  }

  @Override
  public CallableStatement prepareCall(String sql) throws SQLException {
    throw new SQLFeatureNotSupportedException("Callable statements are not supported; use EXEC in a Statement.");
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    return prepareCall(sql);
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException {
    return prepareCall(sql);
  }

  @Override
  public String nativeSQL(String sql) throws SQLException {
    checkOpen();
    return sql;
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    checkOpen();
    if (!autoCommit)
      throw new SQLFeatureNotSupportedException("Transactions are not supported.");
  }

  @Override
  public boolean getAutoCommit() throws SQLException {
    checkOpen();
    return true;
  }

  @Override
  public void commit() throws SQLException {
    throw new SQLException("Auto-commit is on: each statement commits on its own.");
  }

  @Override
  public void rollback() throws SQLException {
    throw new SQLException("Auto-commit is on: each statement commits on its own.");
  }

  @Override
  public void rollback(Savepoint savepoint) throws SQLException {
    rollback();
  }

  @Override
  public Savepoint setSavepoint() throws SQLException {
    throw new SQLFeatureNotSupportedException("Transactions are not supported.");
  }

  @Override
  public Savepoint setSavepoint(String name) throws SQLException {
    return setSavepoint();
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    throw new SQLFeatureNotSupportedException("Transactions are not supported.");
  }

  /**
   * Closes the statements still open and the session.
   */
  @Override
  public void close() throws SQLException {
    if (closed)
      return;
    closed = true;
    List<Statement> open;
    synchronized (statements) {
      open = new ArrayList<Statement>(statements);
      statements.clear();
    }
    for (Statement statement : open)
      statement.close();
    session.close();
  }

  @Override
  public boolean isClosed() throws SQLException {
    return closed;
  }

  @Override
  public void abort(Executor executor) throws SQLException {
    close();
  }

  @Override
  public boolean isValid(int timeout) throws SQLException {
    if (timeout < 0)
      throw new SQLException("The timeout must not be negative.");
    return !closed;
  }

  /**
   * The basic facts of the connection: driver, product and URL, and getTables and getColumns; the other
   * catalog queries are not answered here.
   */
  @Override
  public DatabaseMetaData getMetaData() throws SQLException {
    checkOpen();
    final Map<String, Object> facts = new HashMap<String, Object>();
    facts.put("getConnection", this);
    facts.put("getURL", url);
    facts.put("getUserName", session.getProperty("user"));
    facts.put("getDatabaseProductName", ProductInfo.get("Datasource"));
    facts.put("getDatabaseProductVersion", ProductInfo.get("Version"));
    facts.put("getDriverName", ProductInfo.get("Product"));
    facts.put("getDriverVersion", ProductInfo.get("Version"));
    facts.put("getDriverMajorVersion", driver == null ? 0 : driver.getMajorVersion());
    facts.put("getDriverMinorVersion", driver == null ? 0 : driver.getMinorVersion());
    facts.put("getJDBCMajorVersion", 4);
    facts.put("getJDBCMinorVersion", 2);
    facts.put("isReadOnly", readOnly);
    facts.put("getIdentifierQuoteString", "\"");
    facts.put("supportsTransactions", false);
    facts.put("getDefaultTransactionIsolation", TRANSACTION_NONE);
    InvocationHandler handler = new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
          try {
            return name.equals("equals") ? proxy == args[0] : method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        }
        if (name.equals("isWrapperFor"))
          return ((Class<?>) args[0]).isInstance(proxy);
        if (name.equals("unwrap") && ((Class<?>) args[0]).isInstance(proxy))
          return proxy;
        if (name.equals("getTables") || name.equals("getColumns"))
          return listCatalog(name.equals("getColumns"), (String) args[2], name.equals("getColumns") ? (String) args[3] : null);
        if (facts.containsKey(name) && method.getParameterCount() == 0)
          return facts.get(name);
        throw new SQLFeatureNotSupportedException("DatabaseMetaData." + name + " is not supported.");
      }
    };
    return (DatabaseMetaData) Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(),
        new Class<?>[] { DatabaseMetaData.class }, handler);
  }

  /**
   * The rows of getTables, or of getColumns, from the lists that sys_tables and sys_tablecolumns give, for
   * the name patterns (with % and _; null for any).
   */
  private ResultSet listCatalog(boolean columns, String tablePattern, String columnPattern) throws SQLException {
    dib data = !columns ? new dib("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS")
        : new dib(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE",
            "NULLABLE", "REMARKS", "ORDINAL_POSITION", "IS_NULLABLE" }, new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
            Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR });
    try {
      for (TableInfo table : session.listTables(null, null, null)) {
        if (!like(tablePattern, table.getName()))
          continue;
        if (!columns) {
          data.addRow(table.getCatalog(), table.getSchema(), table.getName(), table.getType(), table.getDescription());
          continue;
        }
        int position = 0;
        for (Column column : session.listColumns(null, null, table.getName())) {
          position++;
          if (like(columnPattern, column.getName()))
            data.addRow(table.getCatalog(), table.getSchema(), table.getName(), column.getName(), column.getDataType(), column.getTypeName(),
                column.getLength(), column.isNullable() ? DatabaseMetaData.columnNullable : DatabaseMetaData.columnNoNulls,
                column.getDescription(), position, column.isNullable() ? "YES" : "NO");
        }
      }
    } catch (Exception e) {
      throw new SQLException(StringUtil.getMessage(e), e);
    }
    return newResultSet(data);
  }

  private static boolean like(String pattern, String name) {
    return pattern == null || TrelloAdoProvider.likePattern(pattern).matcher(name).matches();
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException {
    checkOpen();
    this.readOnly = readOnly;
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    checkOpen();
    return readOnly;
  }

  /**
   * The data source has no catalogs; the name is kept and returned as given.
   */
  @Override
  public void setCatalog(String catalog) throws SQLException {
    checkOpen();
    this.catalog = catalog;
  }

  @Override
  public String getCatalog() throws SQLException {
    checkOpen();
    return catalog;
  }

  @Override
  public void setSchema(String schema) throws SQLException {
    checkOpen();
    this.schema = schema;
  }

  @Override
  public String getSchema() throws SQLException {
    checkOpen();
    return schema;
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException {
    checkOpen();
    if (level != TRANSACTION_NONE)
      throw new SQLFeatureNotSupportedException("Transactions are not supported.");
  }

  @Override
  public int getTransactionIsolation() throws SQLException {
    checkOpen();
    return TRANSACTION_NONE;
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    checkOpen();
    return null;
  }

  @Override
  public void clearWarnings() throws SQLException {
    checkOpen();
  }

  @Override
  public Map<String, Class<?>> getTypeMap() throws SQLException {
    checkOpen();
    return typeMap;
  }

  @Override
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
    checkOpen();
    typeMap = map;
  }

  @Override
  public void setHoldability(int holdability) throws SQLException {
    checkOpen();
    this.holdability = holdability;
  }

  @Override
  public int getHoldability() throws SQLException {
    checkOpen();
    return holdability;
  }

  @Override
  public Clob createClob() throws SQLException {
    throw new SQLFeatureNotSupportedException("Clob values are not supported.");
  }

  @Override
  public Blob createBlob() throws SQLException {
    throw new SQLFeatureNotSupportedException("Blob values are not supported.");
  }

  @Override
  public NClob createNClob() throws SQLException {
    throw new SQLFeatureNotSupportedException("NClob values are not supported.");
  }

  @Override
  public SQLXML createSQLXML() throws SQLException {
    throw new SQLFeatureNotSupportedException("SQLXML values are not supported.");
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    throw new SQLFeatureNotSupportedException("Array values are not supported.");
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    throw new SQLFeatureNotSupportedException("Struct values are not supported.");
  }

  @Override
  public void setClientInfo(String name, String value) throws SQLClientInfoException {
    if (value == null)
      clientInfo.remove(name);
    else
      clientInfo.setProperty(name, value);
  }

  @Override
  public void setClientInfo(Properties properties) throws SQLClientInfoException {
    clientInfo.clear();
    clientInfo.putAll(properties);
  }

  @Override
  public String getClientInfo(String name) throws SQLException {
    return clientInfo.getProperty(name);
  }

  @Override
  public Properties getClientInfo() throws SQLException {
    Properties copy = new Properties();
    copy.putAll(clientInfo);
    return copy;
  }

  @Override
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
    checkOpen();
    networkTimeout = milliseconds;
  }

  @Override
  public int getNetworkTimeout() throws SQLException {
    checkOpen();
    return networkTimeout;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this))
      return iface.cast(this);
    throw new SQLException("Not a wrapper for " + iface.getName());
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
