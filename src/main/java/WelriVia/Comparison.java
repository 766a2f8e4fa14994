package WelriVia;

/**
 * Two expressions compared by an operator: a = b, a LIKE b, a IN (list), a IS [NOT] NULL, ...
 */
public class Comparison extends WhereClause {
  private final Expression left;
  private final Operator operator;
  private final Expression right;

  public Comparison(Expression left, Operator operator, Expression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public Operator getOperator() {
    return operator;
  }

  public Expression getRight() {
    return right;
  }

  @Override
  public String toString() {
    return left + " " + operator.getText() + " " + right;
  }
}
