package WelriVia;

/**
 * The columns of a table, in order; a ColumnInfoList read by index.
 */
public class ColumnList extends ColumnInfoList {

  public ColumnInfo getInfo(int index) {
    return get(index);
  }

  public String getName(int index) {
    return get(index).getName();
  }

  public boolean isKey(int index) {
    return get(index).isKey();
  }
}
