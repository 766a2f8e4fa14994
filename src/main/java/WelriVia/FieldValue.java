package WelriVia;

/**
 * The value given for a column, in a write or as a criterion of a query.
 */
public class FieldValue {
  private final String name;
  private final String value;
  private final ColumnInfo column;
  private final Operator comparison;

  public FieldValue(String name, String value, ColumnInfo column) {
    this(name, value, column, Operator.EQUAL);
  }

  public FieldValue(String name, String value, ColumnInfo column, Operator comparison) {
    this.name = name;
    this.value = value;
    this.column = column;
    this.comparison = comparison;
  }

  /**
   * The name sent for the value: the column's name in the API.
   */
  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  /**
   * The column the value is for, or null.
   */
  public ColumnInfo getColumn() {
    return column;
  }

  /**
   * How a criterion compares its column with the value (EQUAL for a value given in a write).
   */
  public Operator getComparison() {
    return comparison;
  }
}
