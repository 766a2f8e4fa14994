package WelriVia;

/**
 * An entry of an option string: name=value, or a name alone (value null). key and name are the same.
 */
public class Token {
  public final String key;
  public final String name;
  public final String value;

  public Token(String name, String value) {
    this.key = name;
    this.name = name;
    this.value = value;
  }

  @Override
  public String toString() {
    return value == null ? name : name + "=" + value;
  }
}
