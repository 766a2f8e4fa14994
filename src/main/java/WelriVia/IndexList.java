package WelriVia;

import java.util.ArrayList;

/**
 * A list of index columns.
 */
public class IndexList extends ArrayList<IndexInfo> {
  @Override
  public IndexInfo[] toArray() {
    return toArray(new IndexInfo[size()]);
  }
}
