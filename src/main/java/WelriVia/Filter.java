package WelriVia;

/**
 * A condition of a query's WHERE as the connectors read it: a column compared with a value. A
 * CompositeFilter joins two filters with And or Or. from() makes the filter of a parsed WHERE.
 */
public class Filter {
  private final String column;
  private final Operator operator;
  private final String value;

  public Filter(String column, Operator operator, String value) {
    this.column = column;
    this.operator = operator;
    this.value = value;
  }

  /**
   * The column's name, or null when the condition compares no column with a value.
   */
  public String getColumn() {
    return column;
  }

  public Operator getOperator() {
    return operator;
  }

  /**
   * The value compared with (the values of an IN list joined by commas); null for NULL, a column or an
   * unbound parameter.
   */
  public String getValue() {
    return value;
  }

  /**
   * The filter of a parsed condition (a WHERE clause or any part of it), or null for none.
   */
  public static Filter from(Expression condition) {
    if (condition instanceof BinaryCondition) {
      BinaryCondition bc = (BinaryCondition) condition;
      return new CompositeFilter(bc.getLogicOperator(), from(bc.getLeft()), from(bc.getRight()));
    }
    if (condition instanceof Comparison) {
      Comparison c = (Comparison) condition;
      if (c.getLeft() instanceof ColumnExpr)
        return new Filter(((ColumnExpr) c.getLeft()).getName(), c.getOperator(), valueOf(c.getRight()));
      if (c.getRight() instanceof ColumnExpr)
        return new Filter(((ColumnExpr) c.getRight()).getName(), SqlUtils.invertOperator(c.getOperator()), valueOf(c.getLeft()));
      return new Filter(null, c.getOperator(), null);
    }
    return null;
  }

  private static String valueOf(Expression e) {
    try {
      if (e instanceof ExpressionList) {
        StringBuilder sb = new StringBuilder();
        for (Expression item : ((ExpressionList) e).getItems()) {
          if (sb.length() > 0) sb.append(",");
          sb.append(item.getValue().getString(""));
        }
        return sb.toString();
      }
      return e == null ? null : e.getValue().getString(null);
    } catch (IllegalStateException noValue) {
      return null; // a column or an unbound parameter
    }
  }

  @Override
  public String toString() {
    return column + " " + operator.getText() + " " + value;
  }
}
