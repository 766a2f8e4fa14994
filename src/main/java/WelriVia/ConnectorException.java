package WelriVia;

/**
 * A failure of the connector: its code names the part or the HTTP status, the message says what went wrong.
 */
public class ConnectorException extends ProviderException {

  public ConnectorException(String code, String message) {
    super(code, message);
  }

  public ConnectorException(String code, String message, Throwable detail) {
    super(code, message, detail);
  }

  public Throwable getDetail() {
    return getCause();
  }
}
