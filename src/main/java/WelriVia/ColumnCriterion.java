package WelriVia;

/**
 * A criterion on a column (such as an ORDER BY column); the column is null until resolved.
 */
public class ColumnCriterion extends Criterion {
  private final Column column;

  public ColumnCriterion(WhereClause condition, Column column) {
    super(condition);
    this.column = column;
  }

  public Column getColumn() {
    return column;
  }
}
