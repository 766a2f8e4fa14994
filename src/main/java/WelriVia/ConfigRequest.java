/*
 * Splits one config call at its first '=' into a trimmed name and value; with no '=' the value
 * stays null, which marks the request as a read.
 */
package WelriVia;

/**
 * One config call on a component: "Name=Value" sets the setting, "Name" reads it.
 */
public class ConfigRequest {
  private final String name;
  private final String value;

  public ConfigRequest(String setting) {
    int eq = setting.indexOf('=');
    this.name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
    // Example: " Width = 7 " gives name "Width" and value "7"; "A=b=c" gives value "b=c".
    this.value = eq < 0 ? null : setting.substring(eq + 1).trim();
  }

  public String getName() {
    return name;
  }

  public boolean isNamed(String settingName) {
    return name.equalsIgnoreCase(settingName);
  }

  public boolean isGet() {
    return value == null;
  }

  public String getValue() {
    return value;
  }

  public boolean getBooleanValue() {
    return StringUtil.parseBoolean(value, false);
  }

  public int getIntValue() {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw new ComponentException("Invalid number for " + name + ": " + value);
    }
  }
}
