package WelriVia;

/**
 * The connection handler of an endpoint and a processor.
 */
public class DefaultConnectionHandler implements ConnectionHandler {
  private final String endpoint;
  private final Processor processor;

  public DefaultConnectionHandler(String endpoint, Processor processor) {
    this.endpoint = endpoint;
    this.processor = processor;
  }

  public String getEndpoint() {
    return endpoint;
  }

  public Processor getProcessor() {
    return processor;
  }
}
