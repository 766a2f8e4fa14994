package WelriVia;

import java.util.Hashtable;

/**
 The values a request factory's processor shares while it runs; release() drops them.
 */
public class RuntimeContext {
  private RequestFactory factory;
  private final Hashtable<String, Object> values = new Hashtable<String, Object>();

  public RuntimeContext(RequestFactory factory) {
    this.factory = factory;
  }

  public RequestFactory getFactory() {
    return factory;
  }

  public Hashtable<String, Object> getValues() {
    return values;
  }

  public void release() {
    values.clear();
    factory = null;
  }
}
