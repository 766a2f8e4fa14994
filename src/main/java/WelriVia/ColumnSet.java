package WelriVia;

/**
 * The columns of a query's table(s), found by name without regard to case.
 */
public class ColumnSet {
  private final Column[] columns;

  public ColumnSet(Column[] columns) {
    this.columns = columns == null ? new Column[0] : columns;
  }

  public Column[] getColumns() {
    return columns;
  }

  public int getColumnCount() {
    return columns.length;
  }

  public Column getColumn(int index) {
    return columns[index];
  }

  public boolean isEmpty() {
    return columns.length == 0;
  }

  /**
   * The table of the index-th column.
   */
  public String getTableName(int index) {
    return index < columns.length ? columns[index].getTable() : null;
  }

  /**
   * The index of the column of that name in that table (any given part must match, in any case), or -1.
   */
  public int indexOf(String table, String schema, String name, String catalog) {
    for (int i = 0; i < columns.length; i++) {
      Column c = columns[i];
      if (c.getName() != null && c.getName().equalsIgnoreCase(name)
          && matches(table, c.getTable()) && matches(schema, c.getSchema()) && matches(catalog, c.getCatalog()))
        return i;
    }
    return -1;
  }

  private static boolean matches(String wanted, String actual) {
    return StringUtil.isNullOrEmpty(wanted) || actual == null || wanted.equalsIgnoreCase(actual);
  }

  /**
   * The column of that name (any case); an unknown name is an error.
   */
  public Column findColumn(String name) throws ConnectorException {
    int i = indexOf(null, null, name, null);
    if (i < 0)
      throw new ConnectorException("SQLParser", "Unrecognized column [" + name + "].");
    return columns[i];
  }
}
