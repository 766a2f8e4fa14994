package WelriVia;

/**
 * A column of an index a column's index definition names: where the indexed column is
 * (catalog, schema, table, column), the column whose definition it comes from, the index's name, type and
 * position.
 */
public class IndexInfo {
  public final short ordinalPosition;
  public final String catalog;
  public final String schema;
  public final String table;
  public final String column;
  public final String sourceCatalog;
  public final String sourceSchema;
  public final String sourceTable;
  public final String sourceColumn;
  public final String qualifiedName;
  public final String indexName;
  public final int type;
  public final String filterCondition;

  public IndexInfo(short ordinalPosition, String catalog, String schema, String table, String column,
      String sourceCatalog, String sourceSchema, String sourceTable, String sourceColumn,
      String qualifiedName, String indexName, int type, String filterCondition) {
    this.ordinalPosition = ordinalPosition;
    this.catalog = catalog;
    this.schema = schema;
    this.table = table;
    this.column = column;
    this.sourceCatalog = sourceCatalog;
    this.sourceSchema = sourceSchema;
    this.sourceTable = sourceTable;
    this.sourceColumn = sourceColumn;
    this.qualifiedName = qualifiedName;
    this.indexName = indexName;
    this.type = type;
    this.filterCondition = filterCondition;
  }

  @Override
  public String toString() {
    return indexName + "(" + ordinalPosition + ": " + qualifiedName + ")";
  }
}
