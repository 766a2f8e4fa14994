package WelriVia;

/**
 * A column of a table as the SQL layer sees it; another name for ColumnInfo.
 */
public class Column extends ColumnInfo {
  public Column() {
  }

  public Column(String name, int dataType, int size) {
    super(name, dataType, size);
  }

  public Column(ColumnInfo other) {
    super(other);
  }
}
