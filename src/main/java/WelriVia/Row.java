package WelriVia;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A row of named values; names are matched without regard to case. A value is a string, null, or a Vector
 * of the strings of a multi-valued field.
 */
public class Row implements RowData {
  private final List<String> names = new ArrayList<String>();
  private Vector<Object> values = new Vector<Object>();

  public Row() {
  }

  /**
   * Makes a copy of a row: its names and values.
   */
  public Row(Row other) {
    names.addAll(other.names);
    values.addAll(other.values);
  }

  /**
   * Returns the value with the given name as a string (a multi-valued field joined with ","), or null.
   */
  public String get(String name) {
    Object value = getObject(name);
    if (value instanceof Vector)
      return StringUtil.join(",", (Vector<?>) value);
    return value == null ? null : String.valueOf(value);
  }

  public Object getObject(String name) {
    int index = indexOf(name);
    return index < 0 || index >= values.size() ? null : values.get(index);
  }

  /**
   * Sets the value with the given name, adding the name if the row does not have it.
   */
  public void set(String name, Object value) {
    int index = indexOf(name);
    if (index < 0) {
      names.add(name);
      while (values.size() < names.size() - 1)
        values.add(null);
      values.add(value);
    } else {
      while (values.size() <= index)
        values.add(null);
      values.set(index, value);
    }
  }

  public int indexOf(String name) {
    for (int i = 0; i < names.size(); i++) {
      if (names.get(i).equalsIgnoreCase(name))
        return i;
    }
    return -1;
  }

  public List<String> getNames() {
    return names;
  }

  @Override
  public Vector<Object> getValues() {
    return values;
  }

  /**
   * Replaces the values, which keep the order of the names.
   */
  public void setValues(Vector<Object> values) {
    this.values = values;
  }
}
