package WelriVia;

import java.util.BitSet;

/**
 * Optional behaviours switched on by number. The numbers come from the system property
 * "WelriVia.features", a comma separated list read once when the class loads; none is on by default.
 * Feature 5: a filter named "*" without a prefix also matches prefixed attributes.
 */
public class Features {
  private static final BitSet enabled = parse(StringUtil.getSystemProperty("WelriVia.features", ""));

  private Features() {
  }

  public static boolean isEnabled(int feature) {
    return feature >= 0 && enabled.get(feature);
  }

  private static BitSet parse(String list) {
    BitSet bits = new BitSet();
    if (list == null) {
      return bits;
    }
    for (String part : list.split(",")) {
      part = part.trim();
      if (part.length() > 0) {
        try {
          int n = Integer.parseInt(part);
          if (n >= 0) {
            bits.set(n);
          }
        } catch (NumberFormatException e) {
          // not a feature number: ignored
        }
      }
    }
    return bits;
  }
}
