package WelriVia;

/**
 * A named item of a statement (a column, or a function call of the select list), with its alias if given.
 */
public class NameExpr extends Expression {
  private final String name;
  private String alias;

  public NameExpr(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  /**
   * Whether the node has that name, in any case.
   */
  public boolean matchesName(String other) {
    return name != null && name.equalsIgnoreCase(other);
  }

  @Override
  public String toString() {
    String s = "[" + name + "]";
    return alias == null ? s : s + " AS [" + alias + "]";
  }
}
