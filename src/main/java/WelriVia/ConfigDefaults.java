package WelriVia;

import java.util.EnumMap;

/**
 * The default value of each ConfigKey.
 */
public class ConfigDefaults {

  public static final ConfigDefaults instance = new ConfigDefaults();

  private final EnumMap<ConfigKey, String> values = new EnumMap<ConfigKey, String>(ConfigKey.class);

  private ConfigDefaults() {
    // The Trello API limits the request rate, so a synchronizing host keeps the table metadata.
    values.put(ConfigKey.PreferredCacheOptions, "CacheMetadata=true");
  }

  /**
   * Returns the default for key, or "" when it has none.
   */
  public String get(ConfigKey key) {
    String value = values.get(key);
    return value == null ? "" : value;
  }
}
