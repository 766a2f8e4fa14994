package WelriVia;

/**
 * A named section of a request (such as _input or _meta): an item of name=value attributes.
 */
public class DataSection extends ScriptItem {

  /**
   * Removes the named attribute; "*" removes them all.
   */
  public void remove(String name) throws ConnectorException {
    java.util.Vector<String> names = new java.util.Vector<String>();
    for (Object key : getIndexMap().keySet())
      if (name.equals("*") || ((String) key).equalsIgnoreCase(name))
        names.add((String) key);
    clearValues(names);
  }
}
