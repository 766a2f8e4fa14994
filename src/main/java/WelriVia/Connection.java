package WelriVia;

/**
 * A connection to a data source as the SQL layer sees it: its properties (looked up without regard to
 * case), settings, logger, and the tables and columns it lists.
 */
public interface Connection {

  /**
   * The value of the connection property, or null.
   */
  String getProperty(String name);

  /**
   * The names of the properties given (lowercased).
   */
  Iterable<String> getPropertyNames();

  /**
   * The value of the setting, or null.
   */
  Object getSetting(ConnectionSetting setting);

  /**
   * The connection's logger, or null when nothing is logged.
   */
  Logger getLogger();

  String getCatalog();

  String getSchema();

  Column[] listColumns(String catalog, String schema, String table) throws Exception;

  TableInfo[] listTables(String catalog, String schema, String table) throws Exception;

  TableInfo[] listViews(String catalog, String schema, String table) throws Exception;

  default boolean getBooleanProperty(String name, boolean defaultValue) {
    return StringUtil.parseBoolean(getProperty(name), defaultValue);
  }
}
