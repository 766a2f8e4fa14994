package WelriVia;

/**
 * The connection handler of an endpoint and a processor.
 */
public class DefaultConnectionHandler implements ConnectionHandler {
  public DefaultConnectionHandler(String endpoint, Processor processor) {
  }
}
