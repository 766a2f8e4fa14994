package WelriVia;

import java.util.Hashtable;

/**
 * The name=value settings of a config source: lines (or ';' separated parts) of name=value; '#' starts a
 * comment line. Names are matched without regard to case.
 */
public class SettingsReader {
  private final Hashtable<String, String> values = new Hashtable<String, String>();

  public SettingsReader(String source) {
    for (String line : source.split("[\\r\\n;]+")) {
      int eq = line.indexOf('=');
      if (eq > 0 && !line.trim().startsWith("#"))
        values.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
    }
  }

  public String get(String name) {
    return values.get(name.toLowerCase());
  }
}
