package WelriVia;

/**
 * A constant that is no value of a column: NULL, or the * of COUNT(*).
 */
public class ConstantExpr extends Expression {
  private final String text;
  private final ParamValue value;

  public ConstantExpr(String text, Object value) {
    this.text = text;
    this.value = new ParamValue(value);
  }

  @Override
  public ParamValue getValue() {
    return value;
  }

  @Override
  public String toString() {
    return text;
  }
}
