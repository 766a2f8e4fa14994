package WelriVia;

/**
 * A table's name with its catalog and schema (either may be null), as TableUtils names a table: an ObjectName.
 */
public class QualifiedName extends ObjectName {

  public QualifiedName(String catalog, String schema, String table) {
    super(catalog, schema, table);
  }
}
