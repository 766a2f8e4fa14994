package WelriVia;

import java.text.MessageFormat;

/**
 Messages with {0}-style arguments, in the driver's one language.
 */
public class Messages {
  public static String localize(String pattern) {
    return localize(pattern, new Object[0]);
  }

  public static String localize(String pattern, Object[] args) {
    if (args == null || args.length == 0)
      return pattern;
    Object[] texts = new Object[args.length];
    for (int i = 0; i < args.length; i++)
      texts[i] = args[i] == null ? "" : String.valueOf(args[i]);
    return new MessageFormat(pattern.replace("'", "''")).format(texts);
  }
}
