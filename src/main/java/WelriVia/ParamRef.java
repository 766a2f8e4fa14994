package WelriVia;

/**
 * A value of a statement: a parameter (? or @name) to be bound, or a literal of the text (a string or a
 * number, TRUE or FALSE), which the parser makes a parameter already bound to its value.
 */
public class ParamRef extends Expression {
  private final String name;
  private final boolean literal;
  private ParamValue value;

  /**
   * A parameter to bind; positional parameters (?) are named @1, @2, ... in their order.
   */
  public ParamRef(String name) {
    this.name = name;
    this.literal = false;
  }

  /**
   * A literal of the text, bound to its value.
   */
  public ParamRef(Object value, DataType dataType) {
    this.name = null;
    this.literal = true;
    this.value = new ParamValue(value, dataType, null);
  }

  public String getName() {
    return name;
  }

  /**
   * Whether the node is a parameter (not a literal), so takes its value from the statement's parameters.
   */
  public boolean needsBinding() {
    return !literal;
  }

  @Override
  public ParamValue getValue() {
    if (value == null)
      throw new IllegalStateException("The parameter " + name + " is not bound.");
    return value;
  }

  public void setValue(ParamValue value) {
    this.value = value;
  }

  @Override
  public String toString() {
    if (!literal)
      return name.startsWith("@") && Character.isDigit(name.length() > 1 ? name.charAt(1) : 'x') ? "?" : name;
    if (value.getDataType() == DataType.NUMBER || value.getDataType() == DataType.BOOLEAN)
      return value.getString("");
    return "'" + value.getString("").replace("'", "''") + "'";
  }
}
