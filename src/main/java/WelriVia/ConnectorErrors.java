package WelriVia;

/**
 * Makes the connector's errors from a message pattern with {0}-style arguments.
 */
public class ConnectorErrors {

  public static ConnectorException create(String code, String pattern, String[] args) {
    return new ConnectorException(code, StringUtil.format(pattern, args));
  }
}
