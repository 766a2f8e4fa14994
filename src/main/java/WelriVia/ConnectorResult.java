package WelriVia;

/**
 * What a request factory's createResult gives: the request it made.
 */
public interface ConnectorResult {
  ConnectorRequest getRequest();
}
