package WelriVia;

/**
 * The message of an error to show: its own, or its class's name when it has none.
 */
public class ErrorMessages {
  public static String getMessage(Throwable e) {
    if (e == null)
      return "";
    String m = e.getMessage();
    return StringUtil.isNullOrEmpty(m) ? e.getClass().getSimpleName() : m;
  }
}
