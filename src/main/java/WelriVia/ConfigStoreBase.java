package WelriVia;

/**
 * The settings every config store has: the text encoding of what it loads, whether names and sections
 * match case-sensitively, and the value given for a key it does not hold. They are config settings.
 */
public class ConfigStoreBase extends ComponentBase
{
  public ConfigStoreBase(Object events, Object parent)
  {
    super(events, parent);
  }

  public void setEncoding(String encoding)
  {
    config("Encoding=" + encoding);
  }

  public void setCaseSensitive(boolean caseSensitive)
  {
    config("CaseSensitive=" + caseSensitive);
  }

  public void setDefault(String value)
  {
    config("Default=" + value);
  }

  /** The setting's value, or "" where it was never set. */
  protected String setting(String name)
  {
    try
    {
      return config(name);
    }
    catch (ComponentException e)
    {
      return "";
    }
  }
}
