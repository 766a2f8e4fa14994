package WelriVia;

/**
 * An item of a script (the input, the current item, an item pushed out): the RsbItem of its attributes.
 */
public class ScriptItem extends RsbItem {

  public String getAttribute(String name) {
    Object value = getValue(name);
    return value == null ? null : value.toString();
  }

  public void setAttribute(String name, String value) {
    setValue(name, value);
  }

  /**
   * A copy of the item; deep copies multi-valued attributes too.
   */
  public static ScriptItem copy(ScriptItem item, boolean deep) {
    ScriptItem copy = new ScriptItem();
    if (item != null) {
      for (Object key : item.getIndexMap().keySet()) {
        Object value = item.getValue((String) key);
        copy.setValue((String) key, deep && value instanceof java.util.Vector ? new java.util.Vector<Object>((java.util.Vector<?>) value) : value);
      }
    }
    return copy;
  }
}
