/*
 * Keeps two filters joined by a logic operator and prints them with each side in parentheses,
 * giving only the operator to the base Filter.
 */
package WelriVia;

/**
 * Two filters joined by a logic operator (Operator.And or Operator.Or).
 */
public class CompositeFilter extends Filter {
  private final Filter left;
  private final Filter right;

  public CompositeFilter(Operator operator, Filter left, Filter right) {
    // The base filter gets null for both sides; the two joined filters live here instead.
    super(null, operator, null);
    this.left = left;
    this.right = right;
  }

  public Filter getLeft() {
    return left;
  }

  public Filter getRight() {
    return right;
  }

  @Override
  public String toString() {
    return "(" + left + ") " + getOperator().getText() + " (" + right + ")";
  }
}
