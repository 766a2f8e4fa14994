package WelriVia;

/**
 * An endpoint known by name, which makes the codec of its messages and the factory of its streams.
 */
public abstract class NamedEndpoint {

  private final String name;

  protected NamedEndpoint(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public abstract MessageCodec createCodec();

  public abstract StreamFactory createStreamFactory();
}
