package WelriVia;

/**
 * Settings a connection holds besides its properties.
 */
public enum ConnectionSetting {
  /** the size of the HTTP input buffer, an Integer */
  HttpInBufferSize,
  /** the columns that tell when a row changed, for replication */
  ReplicationTimeCheckColumns,
  /** the columns whose full metadata queries ask for */
  QueryFullMetadata
}
