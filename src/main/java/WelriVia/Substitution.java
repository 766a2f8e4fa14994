package WelriVia;

/**
 * A value to put in place of {name} in a request path template (see SqlUtils.substituteParams); altName
 * is the name matched when the alternative names are asked for.
 */
public class Substitution {
  public String name;
  public String altName;
  public String value;

  public Substitution(String name, String value) {
    this(name, name, value);
  }

  public Substitution(String name, String altName, String value) {
    this.name = name;
    this.altName = altName;
    this.value = value;
  }

  @Override
  public String toString() {
    return name + "=" + value;
  }
}
