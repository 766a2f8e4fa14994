package WelriVia;

/**
 * A criterion asking for the count of rows; the count is null until known.
 */
public class CountCriterion extends Criterion {
  private Long count;

  public CountCriterion(WhereClause condition, Long count) {
    super(condition);
    this.count = count;
  }

  public Long getCount() {
    return count;
  }

  public void setCount(Long count) {
    this.count = count;
  }
}
