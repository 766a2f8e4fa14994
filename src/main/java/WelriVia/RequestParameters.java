package WelriVia;

/**
 * The parameters of a request: the inputs of a query (such as BoardID) and processing options (such as
 * PageSize), looked up without regard to case.
 */
public class RequestParameters extends Settings {

  public String get(String name) {
    return getValue(name);
  }

  public void set(String name, String value) {
    put(name, value);
  }
}
