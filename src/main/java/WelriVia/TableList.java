package WelriVia;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Tables a connection lists, found by name without regard to case; attributes (by number) tell how the
 * list was made.
 */
public class TableList extends ArrayList<TableInfo> {
  private final Hashtable<Integer, String> attributes = new Hashtable<Integer, String>();

  public TableList() {
  }

  public TableList(TableInfo[] tables) {
    if (tables != null)
      for (TableInfo t : tables)
        add(t);
  }

  public boolean contains(String name) {
    return get(name) != null;
  }

  /**
   * The table of that name (any case), or null.
   */
  public TableInfo get(String name) {
    for (TableInfo t : this)
      if (t.getName() != null && t.getName().equalsIgnoreCase(name))
        return t;
    return null;
  }

  public void setAttribute(int key, String value) {
    attributes.put(Integer.valueOf(key), value);
  }
}
