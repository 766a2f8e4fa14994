package WelriVia;

import java.util.List;

/**
 * A list of expressions in parentheses, such as the values of IN (...).
 */
public class ExpressionList extends Expression {
  private final Expression[] items;

  public ExpressionList(List<Expression> items) {
    this.items = items.toArray(new Expression[items.size()]);
  }

  public Expression[] getItems() {
    return items;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("(");
    for (int i = 0; i < items.length; i++) {
      if (i > 0) sb.append(", ");
      sb.append(items[i]);
    }
    return sb.append(")").toString();
  }
}
