/*
 * Keeps the request given at construction and returns that same request from getRequest, never
 * changing it.
 */
package WelriVia;

/**
 * The result of a request.
 */
public class DefaultConnectorResult implements ConnectorResult {
  private final ConnectorRequest request;

  public DefaultConnectorResult(ConnectorRequest request) {
    this.request = request;
  }

  public ConnectorRequest getRequest() {
    return request;
  }
}
