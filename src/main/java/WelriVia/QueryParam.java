package WelriVia;

/**
 * An input of a request (such as BoardID) and its value; another name for Substitution.
 */
public class QueryParam extends Substitution {
  public QueryParam(String name, String value) {
    super(name, value);
  }
}
