package WelriVia;

import java.util.List;

/**
 * The context a query or operation runs in: its named values and objects (such as "connection" or
 * "statement"); a name may hold a list of values.
 */
public interface ExecContext {

  Object getObject(String name) throws ConnectorException;

  /**
   * How many values the name holds: 0 if none, the size of a list, else 1.
   */
  default int getCount(String name) throws ConnectorException {
    Object o = getObject(name);
    if (o == null)
      return 0;
    if (o instanceof List)
      return ((List) o).size();
    if (o instanceof Object[])
      return ((Object[]) o).length;
    return 1;
  }

  /**
   * The index-th value of the name as text, or null.
   */
  default String getValue(String name, int index) throws ConnectorException {
    Object o = getObject(name);
    if (o instanceof List)
      o = ((List) o).get(index);
    else if (o instanceof Object[])
      o = ((Object[]) o)[index];
    else if (index != 0)
      return null;
    return o == null ? null : o.toString();
  }
}
