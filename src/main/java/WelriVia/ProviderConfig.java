package WelriVia;

/**
 * One configuration request of a security provider: "Name=Value" sets a setting, "Name" reads it.
 */
public class ProviderConfig
{
  private final String name;
  private final String value;

  public ProviderConfig(String text)
  {
    if (text == null)
    {
      text = "";
    }
    int eq = text.indexOf('=');
    this.name = (eq < 0 ? text : text.substring(0, eq)).trim();
    this.value = eq < 0 ? null : text.substring(eq + 1).trim();
  }

  public String getName()
  {
    return this.name;
  }

  /** The value to set, or null when the setting is only read. */
  public String getValue()
  {
    return this.value;
  }

  /** True when no value is given: the setting is only read. */
  public boolean isEmpty()
  {
    return this.value == null;
  }

  /** True when this request is for the named setting (any case). */
  public boolean contains(String settingName)
  {
    return this.name.equalsIgnoreCase(settingName);
  }

  static boolean parseFlag(ProviderConfig info) throws DecryptionException
  {
    String v = info.value.toLowerCase();
    if (v.equals("true") || v.equals("1"))
    {
      return true;
    }
    if (v.equals("false") || v.equals("0"))
    {
      return false;
    }
    throw new DecryptionException("Invalid value for " + info.name + ": " + info.value + " (true or false expected).");
  }
}
