package WelriVia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named values, looked up without regard to the case of the name. Values may be strings or objects.
 */
public class Settings {
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();
  private final Map<String, String> names = new LinkedHashMap<String, String>();

  /**
   * Returns the value with the given name as a string, or null when it is not set.
   */
  public String getValue(String name) {
    Object value = getObject(name);
    return value == null ? null : String.valueOf(value);
  }

  /**
   * Returns the value with the given name, or null when it is not set.
   */
  public Object getObject(String name) {
    return name == null ? null : values.get(name.toLowerCase());
  }

  /**
   * Sets a value; a null value removes the name.
   */
  public void put(String name, Object value) {
    String key = name.toLowerCase();
    if (value == null) {
      values.remove(key);
      names.remove(key);
    } else {
      values.put(key, value);
      names.put(key, name);
    }
  }

  /**
   * Returns the names that are set, as they were first given.
   */
  public List<String> getNames() {
    return new ArrayList<String>(names.values());
  }

  public void clear() {
    values.clear();
    names.clear();
  }
}
