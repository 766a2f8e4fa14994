package WelriVia;

import java.util.EnumMap;
import java.util.Map;

/**
 * The values of connection settings when a connection gives none.
 */
public class ConnectionDefaults {
  public static final ConnectionDefaults instance = new ConnectionDefaults();

  private final Map<ConnectionSetting, String[]> values = new EnumMap<ConnectionSetting, String[]>(ConnectionSetting.class);

  private ConnectionDefaults() {
    values.put(ConnectionSetting.ReplicationTimeCheckColumns, new String[] { "LastActivityDate", "DateLastActivity" });
  }

  /**
   * The default values of the setting, or defaultValues when it has none.
   */
  public String[] getSettingValues(ConnectionSetting setting, String[] defaultValues) {
    String[] v = values.get(setting);
    return v == null ? defaultValues : v.clone();
  }
}
