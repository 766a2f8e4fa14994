package WelriVia;

/**
 * Settings of the machine, read from the system properties named "WelriVia.NAME".
 */
public class SystemSettings {

  private SystemSettings() {
  }

  public static String get(String name) {
    return StringUtil.getSystemProperty("WelriVia." + name, null);
  }
}
