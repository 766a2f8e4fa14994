package WelriVia;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The settings of one connection (keys normalized: lowercase, no spaces) and its log. The log is written by
 * a Logger when the Logfile property names a file: a line is written when its level is at most Verbosity
 * (default 1) and its category is among LogModules (all when empty).
 */
public class ConnectionSession implements ConnectorConnection, HttpConnection {

  private final SessionManager manager;
  private final String connectionString;
  private final Hashtable<String, Object> properties;
  private Logger logger;
  private boolean closed;

  ConnectionSession(SessionManager manager, String connectionString, Hashtable<String, Object> properties)
      throws IOException {
    this.manager = manager;
    this.connectionString = connectionString;
    this.properties = properties;
    String logfile = getProperty("logfile");
    if (!StringUtil.isNullOrEmpty(logfile))
      logger = new Logger(logfile, StringUtil.toInt(getProperty("verbosity"), 1),
          StringUtil.isNullOrEmpty(getProperty("logmodules")) ? new String[0] : getProperty("logmodules").split("[;,]"));
  }

  public String getConnectionString() {
    return connectionString;
  }

  Hashtable<String, Object> getProperties() {
    return properties;
  }

  /**
   * Returns the value of a property as text, or null when it is not set. name is normalized first.
   */
  public String getProperty(String name) {
    Object value = properties.get(StringUtil.normalizeKey(name));
    return value == null ? null : value.toString();
  }

  /**
   * The logger of the log file, or null when the session does not log.
   */
  public Logger getLogger() {
    return logger;
  }

  /**
   * Writes a line to the log (see Logger.log). The message is fmt
   * formatted with args as MessageFormat does, or fmt itself when there are no args.
   */
  public void log(int level, LogLevel category, String fmt, Object... args) {
    Logger out = logger;
    if (out == null || !out.isEnabled(level))
      return;
    // Without arguments fmt is the finished text: its quotes and braces are not format syntax.
    String text = args == null || args.length == 0 ? fmt : new MessageFormat(fmt, Localization.getLocale()).format(args);
    out.log(level, category, text);
  }

  /**
   * Whether the value of key must not be logged: the keys named in HideProperties.
   */
  public boolean isHidden(String key) {
    String hidden = getProperty("hideproperties");
    if (StringUtil.isNullOrEmpty(hidden) || key == null)
      return false;
    for (String name : hidden.split("[;,]"))
      if (StringUtil.normalizeKey(name.trim()).equals(StringUtil.normalizeKey(key)))
        return true;
    return false;
  }

  /**
   * Rewrites the value of the Other property for the log: one "name=value" per option, joined with "; ",
   * each value masked as StringUtil.maskForLog does. A value that does not parse is returned as it is.
   */
  public String formatOtherProperty(String other) {
    Hashtable options;
    try {
      options = SqlUtils.parseOptions(other);
    } catch (Exception e) {
      return other;
    }
    StringBuilder sb = new StringBuilder();
    for (Enumeration e = options.keys(); e.hasMoreElements(); ) {
      String key = (String) e.nextElement();
      String value = StringUtil.maskForLog(key, String.valueOf(options.get(key)).trim(), ProductInfo.getSettings());
      sb.append(sb.length() > 0 ? "; " : "").append(key.trim()).append('=').append(value);
    }
    return sb.toString();
  }

  public Iterable<String> getPropertyNames() {
    return properties.keySet();
  }

  public Object getSetting(ConnectionSetting setting) {
    return null;
  }

  public String getCatalog() {
    return "Trello";
  }

  public String getSchema() {
    return "Trello";
  }

  public Pool getPool() {
    return () -> connectionString;
  }

  /**
   * The tables of the Trello scripts, and Cards.
   */
  public TableInfo[] listTables(String catalog, String schema, String table) throws Exception {
    java.util.List<TableInfo> tables = new java.util.ArrayList<TableInfo>();
    java.util.List<String> names = new java.util.ArrayList<String>(java.util.Arrays.asList(ScriptRegistry.getTrello().getScriptNames()));
    names.add("CARDS.RSD");
    java.util.Collections.sort(names);
    for (String name : names) {
      if (!name.endsWith(".RSD") || name.startsWith("SYS_"))
        continue;
      String title = TrelloAdoProvider.Table.load(name.substring(0, name.length() - 4), this, null).name;
      if (table == null || title.equalsIgnoreCase(table))
        tables.add(new TableInfo(getCatalog(), getSchema(), title, "TABLE", ""));
    }
    return tables.toArray(new TableInfo[0]);
  }

  public TableInfo[] listViews(String catalog, String schema, String table) {
    return new TableInfo[0];
  }

  public Column[] listColumns(String catalog, String schema, String table) throws Exception {
    java.util.List<Column> columns = new java.util.ArrayList<Column>();
    for (ColumnInfo info : TrelloAdoProvider.Table.load(table, this, null).definition.getColumns()) {
      Column column = new Column(info);
      column.table = table;
      columns.add(column);
    }
    return columns.toArray(new Column[0]);
  }

  public String getProductName() {
    return ProductInfo.get("Product");
  }

  public String getProductVersion() {
    return ProductInfo.get("Version");
  }

  public boolean isStreaming() {
    return true;
  }

  public java.util.Map<String, Object> getServices() {
    return new Hashtable<String, Object>();
  }

  public Column[] getColumnsWithOptions(String catalog, String schema, String table, ColumnOptions options) throws Exception {
    java.util.List<Column> columns = new java.util.ArrayList<Column>();
    for (Column column : listColumns(catalog, schema, table))
      if (!options.keysOnly || column.isKey())
        columns.add(column);
    return columns.toArray(new Column[0]);
  }

  /**
   * Refused unless ProviderPermissions is empty (all allowed) or lists the permission.
   */
  public void checkPermission(String permission, String operation) throws ConnectorException {
    String allowed = getProperty("providerpermissions");
    if (!StringUtil.isNullOrEmpty(allowed) && StringUtil.indexOf(StringUtil.splitTrimmed(allowed, true, ','), permission) < 0)
      throw new ConnectorException("500", "The " + operation + " operation needs the " + permission + " permission.");
  }

  public boolean isClosed() {
    return closed;
  }

  /**
   * Closes the log and removes the session from its manager.
   */
  public void close() {
    if (closed)
      return;
    closed = true;
    manager.remove(this);
    if (logger != null) {
      logger.close();
      logger = null;
    }
  }
}
