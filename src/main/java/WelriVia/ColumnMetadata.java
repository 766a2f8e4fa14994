package WelriVia;

/**
 * A column as a database connection lists it: a ColumnInfo read through the members a connection's
 * metadata offers. Reading a property may fail for a connection that reads its metadata lazily, so
 * getProperty declares ConnectorException (ColumnInfo.getProperty does not).
 */
public class ColumnMetadata {
  private final ColumnInfo column;

  public ColumnMetadata(ColumnInfo column) {
    this.column = column;
  }

  public String getName() {
    return column.getName();
  }

  public String getAlias() {
    return column.getAlias();
  }

  public int getDataType() {
    return column.getDataType();
  }

  public boolean isNullable() {
    return column.isNullable();
  }

  public boolean isReadOnly() {
    return column.isReadOnly();
  }

  public int getPrecision() {
    return column.getPrecision();
  }

  public int getScale() {
    return column.getScale();
  }

  public int getLength() {
    return column.getLength();
  }

  public String getProperty(String name) throws ConnectorException {
    return column.getAttribute(name);
  }
}
