package WelriVia;

import java.nio.charset.StandardCharsets;

/**
 * Sends HttpRequests and keeps the message of the last failure.
 */
public class HttpExecutor {
  private String lastError;

  /**
   * Sends the request with the given method and returns the answer's body as text (UTF-8).
   */
  public String send(HttpRequest request, String method) throws ConnectorException {
    return new String(sendForBytes(request, method), StandardCharsets.UTF_8);
  }

  /**
   * Sends the request with the given method and returns the answer's body.
   */
  public byte[] sendForBytes(HttpRequest request, String method) throws ConnectorException {
    lastError = null;
    try {
      return request.execute(method);
    } catch (ConnectorException e) {
      lastError = e.getMessage();
      throw e;
    }
  }

  /**
   * The message of the last failed request, or null.
   */
  public String getLastError() {
    return lastError;
  }
}
