package WelriVia;

/**
 * Makes error messages and exceptions from {0}-style patterns.
 */
public class ErrorFactory {
  public static String format(String pattern, Object[] args) {
    return Messages.localize(pattern, args);
  }

  public static ConnectorException newException(String code, String pattern, Object[] args) {
    return new ConnectorException(code, format(pattern, args));
  }
}
