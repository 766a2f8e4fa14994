package WelriVia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Named values passed on to a connection's components, or a row of values; names are matched without
 * regard to case. A name ending in '#' adds a value to the list of that name (without the '#');
 * setIndexed sets a value of such a list by position.
 */
public class ConnProps {
  private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
  private final Map<String, List<String>> lists = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

  public void set(String name, String value) {
    if (name.endsWith("#")) {
      list(name.substring(0, name.length() - 1)).add(value);
    } else if (value == null) {
      values.remove(name);
    } else {
      values.put(name, value);
    }
  }

  public void setIndexed(String name, String value, int index) {
    List<String> l = list(name);
    while (l.size() <= index)
      l.add(null);
    l.set(index, value);
  }

  /**
   * The value of the name; for "name#", the count of the list's values.
   */
  public String get(String name) {
    if (name.endsWith("#")) {
      List<String> l = lists.get(name.substring(0, name.length() - 1));
      return String.valueOf(l == null ? 0 : l.size());
    }
    return values.get(name);
  }

  private List<String> list(String name) {
    List<String> l = lists.get(name);
    if (l == null) {
      l = new ArrayList<String>();
      lists.put(name, l);
    }
    return l;
  }
}
