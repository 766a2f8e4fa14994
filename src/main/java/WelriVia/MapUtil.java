package WelriVia;

import java.util.Map;

/**
 * Map look-ups by a name in any case.
 */
public class MapUtil {

  private MapUtil() {
  }

  public static Object get(Map map, String key) {
    if (map.containsKey(key))
      return map.get(key);
    for (Object k : map.keySet())
      if (k instanceof String && ((String) k).equalsIgnoreCase(key))
        return map.get(k);
    return null;
  }
}
