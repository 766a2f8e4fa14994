package WelriVia;

/**
 * Messages with {0}-style arguments, in the driver's one language.
 */
public class Messages {
  public static String localize(String pattern) {
    return localize(pattern, new Object[0]);
  }

  public static String localize(String pattern, Object[] args) {
    return StringUtil.format(pattern, args);
  }
}
