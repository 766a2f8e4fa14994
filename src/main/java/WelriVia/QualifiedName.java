package WelriVia;

/**
 A table's name with its catalog and schema (either may be null).
 */
public class QualifiedName {
  private final String catalog;
  private final String schema;
  private final String table;

  public QualifiedName(String catalog, String schema, String table) {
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
}
