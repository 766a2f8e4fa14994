package WelriVia;

/**
 * A value of a query: a literal of the SQL text or the value bound to a parameter, with its kind.
 */
public class ParamValue {
  private final Object value;
  private final DataType dataType;
  private final ValueSource source;

  public ParamValue(Object value, DataType dataType, ValueSource source) {
    this.value = value;
    this.dataType = value == null ? DataType.NULL : (dataType == null ? DataType.of(value) : dataType);
    this.source = source;
  }

  public ParamValue(Object value) {
    this(value, null, null);
  }

  public Object getObject() {
    return value;
  }

  public DataType getDataType() {
    return dataType;
  }

  /**
   * The value as text (rendered by the value source when there is one), or defaultValue for NULL.
   */
  public String getString(String defaultValue) {
    if (value == null)
      return defaultValue;
    if (source != null)
      return source.format(value, dataType);
    if (value instanceof byte[])
      return java.util.Base64.getEncoder().encodeToString((byte[]) value);
    return String.valueOf(value);
  }

  @Override
  public String toString() {
    return getString(null);
  }
}
