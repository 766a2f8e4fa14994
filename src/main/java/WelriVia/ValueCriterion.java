package WelriVia;

/**
 * A criterion comparing a column with a value; the value is null until bound.
 */
public class ValueCriterion extends Criterion {
  private final ParamValue value;

  public ValueCriterion(WhereClause condition, ParamValue value) {
    super(condition);
    this.value = value;
  }

  public ParamValue getValue() {
    return value;
  }
}
