package WelriVia;


/**
 * The runtime context of a request factory's processor: the factory it serves, until release().
 */
public class RuntimeContext {
  private RequestFactory factory;

  public RuntimeContext(RequestFactory factory) {
    this.factory = factory;
  }

  public void release() {
    factory = null;
  }
}
