/*
 * Models a WHERE condition made of two expressions joined by a logic operator, and prints it with
 * its grouping kept.
 */
package WelriVia;

/**
 * Two conditions joined by AND or OR (Operator.And, Operator.Or).
 */
public class BinaryCondition extends WhereClause {
  private final Expression left;
  private final Operator logicOperator;
  private final Expression right;

  public BinaryCondition(Expression left, Operator logicOperator, Expression right) {
    this.left = left;
    this.logicOperator = logicOperator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public Expression getRight() {
    return right;
  }

  public Operator getLogicOperator() {
    return logicOperator;
  }

  @Override
  public String toString() {
    // The outer parentheses keep the grouping visible when this condition sits inside another, as
    // in ((a OR b) AND c).
    return "(" + left + " " + logicOperator.getText() + " " + right + ")";
  }
}
