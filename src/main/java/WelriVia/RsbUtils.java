package WelriVia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of {@link RsbItem}: attribute names are folded to lower case when compared without case, and the
 * keys of a map are enumerated over a copy, so the map may change meanwhile.
 */
public class RsbUtils {

  private RsbUtils() {
  }

  public static Enumeration keys(Map map) {
    if (map == null) {
      return Collections.emptyEnumeration();
    }
    return Collections.enumeration(new ArrayList(map.keySet()));
  }

  public static String foldCase(String s) {
    return s == null ? null : s.toLowerCase(Locale.ROOT);
  }
}
