package WelriVia;

/**
 * One name=value entry of a loaded config, with the section it stands in ("" before any section).
 */
public class ConfigEntry
{
  private final String section;
  private final String name;
  private final String value;

  public ConfigEntry(String section, String name, String value)
  {
    this.section = section;
    this.name = name;
    this.value = value;
  }

  public String getSection()
  {
    return section;
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }
}
