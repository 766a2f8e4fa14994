package WelriVia;

/**
 * A part of a query a source may apply itself: a condition of its WHERE (a Comparison or a
 * BinaryCondition), and, in the kinds of criterion, the value, count, limit or column it is bound to.
 */
public class Criterion {
  private final WhereClause condition;

  public Criterion(WhereClause condition) {
    this.condition = condition;
  }

  public WhereClause getCondition() {
    return condition;
  }
}
