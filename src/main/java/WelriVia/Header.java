package WelriVia;

/**
 * An input parameter of a request (such as BoardID or Token) with its value; a QueryParam.
 */
public class Header extends QueryParam {

  public Header(String name, String value) {
    super(name, value);
  }
}
