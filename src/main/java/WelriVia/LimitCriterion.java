package WelriVia;

/**
 * A criterion limiting the rows (LIMIT n); the limit is null when none is given.
 */
public class LimitCriterion extends Criterion {
  private final Integer limit;

  public LimitCriterion(Integer limit) {
    super(null);
    this.limit = limit;
  }

  public Integer getLimit() {
    return limit;
  }
}
