package WelriVia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The data a result set is made from: named, typed columns (java.sql.Types) and rows of values, one per
 * column. A statement that changes data instead gives no columns and its update count.
 */
public class ResultData {

  private final String[] names;
  private final int[] types;
  private final List<Object[]> rows = new ArrayList<Object[]>();
  private final long updateCount;
  private ResultData generatedKeys;

  public ResultData(String[] names, int[] types) {
    if (names.length != types.length)
      throw new IllegalArgumentException("Each column needs a name and a type.");
    this.names = names.clone();
    this.types = types.clone();
    this.updateCount = -1;
  }

  /**
   * Columns of type VARCHAR with these names.
   */
  public ResultData(String... names) {
    this(names, varchars(names.length));
  }

  private ResultData(long updateCount) {
    this.names = new String[0];
    this.types = new int[0];
    this.updateCount = updateCount;
  }

  /**
   * The result of a statement that changed count rows.
   */
  public static ResultData updateCount(long count) {
    return new ResultData(count);
  }

  /**
   * The keys of the rows a statement added, where the data source gave them; null when it gave none.
   */
  public ResultData getGeneratedKeys() {
    return generatedKeys;
  }

  public ResultData setGeneratedKeys(ResultData keys) {
    this.generatedKeys = keys;
    return this;
  }

  private static int[] varchars(int n) {
    int[] t = new int[n];
    java.util.Arrays.fill(t, Types.VARCHAR);
    return t;
  }

  public ResultData addRow(Object... values) {
    if (values.length != names.length)
      throw new IllegalArgumentException("The row has " + values.length + " values for " + names.length + " columns.");
    rows.add(values.clone());
    return this;
  }

  public int getColumnCount() {
    return names.length;
  }

  /**
   * The name of column i, counted from 0.
   */
  public String getColumnName(int i) {
    return names[i];
  }

  public int getColumnType(int i) {
    return types[i];
  }

  /**
   * The index (from 0) of the column called name in any case, or -1.
   */
  public int findColumn(String name) {
    for (int i = 0; i < names.length; i++)
      if (names[i].equalsIgnoreCase(name))
        return i;
    return -1;
  }

  public int getRowCount() {
    return rows.size();
  }

  public Object getValue(int row, int column) {
    return rows.get(row)[column];
  }

  /**
   * Whether this is a result with rows, rather than an update count.
   */
  public boolean hasResultSet() {
    return updateCount < 0;
  }

  public long getUpdateCount() {
    return updateCount;
  }
}
