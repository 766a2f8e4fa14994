package WelriVia;

import java.util.ArrayList;

/**
 * A list of columns (or index rows).
 */
public class ColumnInfoList extends ArrayList<ColumnInfo> {
  @Override
  public ColumnInfo[] toArray() {
    return toArray(new ColumnInfo[size()]);
  }
}
