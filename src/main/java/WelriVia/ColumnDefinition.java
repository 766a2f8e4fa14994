package WelriVia;

/**
 * A column of a query's request; another name for ColumnInfo.
 */
public class ColumnDefinition extends ColumnInfo {
  public ColumnDefinition() {
  }

  public ColumnDefinition(ColumnInfo other) {
    super(other);
  }
}
