package WelriVia;

/**
 * A parameter given with a statement: its name (@name, or @1, @2, ... for the ? in their order), value and
 * kind.
 */
public class ParamDef {
  private final String name;
  private final Object value;
  private final DataType dataType;

  public ParamDef(String name, Object value, DataType dataType) {
    this.name = name;
    this.value = value;
    this.dataType = dataType == null ? DataType.of(value) : dataType;
  }

  public ParamDef(String name, Object value) {
    this(name, value, null);
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  public DataType getDataType() {
    return dataType;
  }
}
