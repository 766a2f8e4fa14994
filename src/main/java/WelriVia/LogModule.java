package WelriVia;

/**
 * The driver's name for the kinds of log message: each constant is the LogLevel it stands for. The
 * LogModules connection property lists the kinds to log, by name or tag (separated by ';' or ','); when it
 * is empty every kind is logged.
 */
public final class LogModule {
  /**
   * General information, such as the connection properties logged on connect.
   */
  public static final LogLevel INFO = LogLevel.INFO;

  private LogModule() {
  }
}
