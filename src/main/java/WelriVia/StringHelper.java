package WelriVia;

/**
 * String checks used when request paths are built; a thin name over StringUtil.
 */
public class StringHelper {

  public static boolean isEmpty(String value) {
    return StringUtil.isNullOrEmpty(value);
  }

  /**
   * Tells whether two parameter names are the same name, ignoring case.
   */
  public static boolean namesMatch(String name, String other) {
    return StringUtil.equalsIgnoreCase(name, other);
  }
}
