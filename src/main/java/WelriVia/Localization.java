package WelriVia;

import java.util.Locale;

/**
 * The language messages and log lines are formatted in.
 */
public class Localization {

  private static volatile Locale locale = Locale.ENGLISH;

  private Localization() {
  }

  /**
   * Sets the language by its tag, such as "en"; a null or empty tag keeps the current one.
   */
  public static void setLanguage(String language) {
    if (language != null && language.length() > 0)
      locale = Locale.forLanguageTag(language);
  }

  public static Locale getLocale() {
    return locale;
  }
}
