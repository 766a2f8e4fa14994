package WelriVia;

/**
 * A criterion asking for the count of rows; the count is null until known.
 */
public class CountCriterion extends Criterion {
  private final Long count;

  public CountCriterion(WhereClause condition, Long count) {
    super(condition);
    this.count = count;
  }

  public Long getCount() {
    return count;
  }
}
