package WelriVia;

/**
 * The connection an operation runs on (the context's "connection"): a Connection whose properties (such
 * as URL or AuthScheme) the requests read, which also tells what the operations may do.
 */
public interface ConnectorConnection extends Connection {

  /**
   * Fails with a ConnectorException when the connection does not allow the permission (such as "diskio")
   * to the named operation.
   */
  void checkPermission(String permission, String operation) throws ConnectorException;
}
