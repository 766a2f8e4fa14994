/*
 * Named endpoint whose createStreamFactory wraps the factory from setFactory in a
 * DelegatingStreamFactory inside a BufferedStreamFactory, so setFactory must be called first.
 */
package WelriVia;

public final class CustomConnection extends NamedEndpoint {

  private StreamFactory factory;

  public CustomConnection(String name) {
    super(name);
  }

  public void setFactory(StreamFactory streamFactory) {
    this.factory = streamFactory;
  }

  @Override
  public MessageCodec createCodec() {
    return new DefaultCodec();
  }

  @Override
  public StreamFactory createStreamFactory() {
    return new BufferedStreamFactory(this, new DelegatingStreamFactory(this, this.factory));
  }
}
