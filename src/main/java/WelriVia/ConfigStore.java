package WelriVia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The config store behind ConfigRelay. It loads a config in the INI format (Format 4): "[section]" lines open
 * a section, "name=value" lines are its entries, blank lines and lines starting with ';' or '#' are skipped.
 * Each entry loaded is reported to the events' notifyEntry. Section and Key pick the value getValue gives;
 * a key it does not hold gives the Default setting. evaluate is its config call ("Name=Value" sets a
 * setting, "Name" reads it).
 */
public class ConfigStore extends ConfigStoreBase implements StreamSource
{
  public static final int FORMAT_INI = 4;

  private final ConfigEvents events;
  private final Vector<ConfigEntry> entries = new Vector<ConfigEntry>();

  public ConfigStore(ConfigEvents events, Object parent)
  {
    super(events, parent);
    this.events = events;
  }

  public void setEnabled(boolean enabled)
  {
    config("Enabled=" + enabled);
  }

  public void setFile(String file)
  {
    config("File=" + file);
  }

  public void setFormat(int format)
  {
    config("Format=" + format);
  }

  public void setSection(String section)
  {
    config("Section=" + section);
  }

  public void setKey(String key)
  {
    config("Key=" + key);
  }

  public void setAutoCreate(boolean autoCreate)
  {
    config("AutoCreate=" + autoCreate);
  }

  public String evaluate(String setting)
  {
    return config(setting);
  }

  /** The entries of the current Section, or all of them when no section is set. */
  public Vector<ConfigEntry> getEntries()
  {
    String section = setting("Section");
    Vector<ConfigEntry> list = new Vector<ConfigEntry>();
    for (ConfigEntry e : entries)
    {
      if (section.isEmpty() || same(section, e.getSection())) list.add(e);
    }
    return list;
  }

  /** The value of Key in the current Section (in any section when none is set), else the Default. */
  public String getValue()
  {
    String key = setting("Key");
    for (ConfigEntry e : getEntries())
    {
      if (same(key, e.getName())) return e.getValue();
    }
    return setting("Default");
  }

  public void load(InputStream in)
  {
    String format = StringUtil.isNullOrEmpty(setting("Format")) ? String.valueOf(FORMAT_INI) : setting("Format");
    if (!format.equals(String.valueOf(FORMAT_INI))) throw new ComponentException("Unsupported config format: " + format);
    String encoding = setting("Encoding");
    Charset charset = encoding.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(encoding);
    entries.clear();
    String section = "";
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
      String line;
      while ((line = reader.readLine()) != null)
      {
        line = line.trim();
        if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) continue;
        if (line.startsWith("[") && line.endsWith("]"))
        {
          section = line.substring(1, line.length() - 1).trim();
          continue;
        }
        int eq = line.indexOf('=');
        String name = (eq < 0 ? line : line.substring(0, eq)).trim();
        String value = eq < 0 ? "" : line.substring(eq + 1).trim();
        entries.add(new ConfigEntry(section, name, value));
        if (events != null) events.notifyEntry(name, 0, FORMAT_INI, value, new boolean[0]);
      }
    }
    catch (IOException e)
    {
      throw new ComponentException(e);
    }
  }

  /** Drops the loaded entries and brings back the default settings. */
  public void reset()
  {
    entries.clear();
    resetSettings();
  }

  @Override
  public void dispose()
  {
    entries.clear();
    super.dispose();
  }

  private boolean same(String a, String b)
  {
    return "true".equalsIgnoreCase(setting("CaseSensitive")) ? a.equals(b) : a.equalsIgnoreCase(b);
  }
}
