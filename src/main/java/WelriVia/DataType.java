package WelriVia;

/**
 * The kind of a value in a query: what a parameter or literal holds.
 */
public enum DataType {
  STRING, NUMBER, DATETIME, BOOLEAN, BINARY, NULL;

  /**
   * The kind of a Java value (null gives NULL).
   */
  public static DataType of(Object value) {
    if (value == null)
      return NULL;
    if (value instanceof Number)
      return NUMBER;
    if (value instanceof Boolean)
      return BOOLEAN;
    if (value instanceof java.util.Date || value instanceof java.time.temporal.Temporal)
      return DATETIME;
    if (value instanceof byte[])
      return BINARY;
    return STRING;
  }
}
