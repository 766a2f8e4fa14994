package WelriVia;

/**
 * Makes the exceptions of HTTP settings and requests.
 */
public class HttpErrorFactory {
  public static ConnectorException newException(String code, String pattern, Object[] args) {
    return ErrorFactory.newException(code, pattern, args);
  }
}
