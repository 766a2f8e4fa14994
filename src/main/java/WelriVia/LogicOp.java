package WelriVia;

/**
 * The logic operators that join two conditions; the same values as Operator.And and Operator.Or.
 */
public final class LogicOp {
  public static final Operator And = Operator.And;
  public static final Operator Or = Operator.Or;

  private LogicOp() {
  }
}
