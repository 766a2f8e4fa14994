package WelriVia;

/**
 * Names of the product settings that have a default in ConfigDefaults.
 */
public enum ConfigKey {
  /**
   * The cache options a synchronizing host should use for this data source.
   */
  PreferredCacheOptions
}
