package WelriVia;

import java.util.List;

/**
 * What one side of a bound condition is: a column, a value of some type, or a list of values.
 */
public class TypeInfo {
  private SqlUtils.ResultType resultType = SqlUtils.ResultType.UNKNOWN;
  private Column column;
  private String value;
  private List<Object> values;

  public SqlUtils.ResultType getResultType() {
    return resultType;
  }

  public void setResultType(SqlUtils.ResultType resultType) {
    this.resultType = resultType;
  }

  /**
   * The column this side names, or null.
   */
  public Column getColumn() {
    return column;
  }

  public void setColumn(Column column) {
    this.column = column;
  }

  /**
   * The value as a string: the column's name (in the target table) for a column, else the value.
   */
  public void setValue(String value) {
    this.value = value;
  }

  public void setValues(List<Object> values) {
    this.values = values;
  }
}
