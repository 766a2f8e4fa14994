package WelriVia;

/**
 * A connection that logs (to its Logger, when there is one) and belongs to a pool of connections.
 */
public interface LoggingConnection extends Connection {

  /**
   * The pool a connection is taken from; connections of one pool share the key.
   */
  interface Pool {
    String getKey();
  }

  Pool getPool();

  /**
   * The values of a setting (comma separated in the connection's settings), or defaultValues when it has none.
   */
  default String[] getSettingValues(ConnectionSetting setting, String[] defaultValues) {
    Object v = getSetting(setting);
    if (v instanceof String[])
      return (String[]) v;
    if (v instanceof String)
      return StringUtil.splitTrimmed((String) v, true, ',');
    return ConnectionDefaults.instance.getSettingValues(setting, defaultValues);
  }

  /**
   * Logs the message at that level, if the connection has a logger.
   */
  default void log(int level, LogLevel category, String message) {
    Logger logger = getLogger();
    if (logger != null)
      logger.log(level, category, message);
  }
}
