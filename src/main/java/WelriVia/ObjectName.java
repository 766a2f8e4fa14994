/*
 * Holds a table name with an optional schema and catalog; NameParser sets the catalog only for
 * three-part names, and KeyBuilder skips empty parts when it joins them.
 */
package WelriVia;

/**
 * The name of a table (or procedure), with its schema and catalog if given.
 */
public class ObjectName {
  private final String catalog;
  private final String schema;
  private final String table;

  public ObjectName(String table) {
    this(null, null, table);
  }

  public ObjectName(String catalog, String schema, String table) {
    this.catalog = catalog;
    this.schema = schema;
    this.table = table;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getTable() {
    return table;
  }

  @Override
  public String toString() {
    // Null parts are left out: ObjectName("t") prints [t], and (null, "s", "t") prints [s].[t].
    StringBuilder sb = new StringBuilder();
    if (catalog != null) sb.append("[").append(catalog).append("].");
    if (schema != null) sb.append("[").append(schema).append("].");
    return sb.append("[").append(table).append("]").toString();
  }
}
