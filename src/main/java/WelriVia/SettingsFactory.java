package WelriVia;

import java.util.Map;
import java.util.TreeMap;

/**
 * Makes the settings of an HTTP configuration: the connection's properties, by name in any case.
 */
public class SettingsFactory {
  public static Map<String, String> create(Connection conn) {
    Map<String, String> settings = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    for (String name : conn.getPropertyNames()) {
      String value = conn.getProperty(name);
      if (name != null && value != null)
        settings.put(name, value);
    }
    return settings;
  }
}
