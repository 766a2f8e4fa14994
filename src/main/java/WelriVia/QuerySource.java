package WelriVia;

/**
 * The table a query reads, and the source it is linked from when it is answered through another table
 * (null for a query of its own).
 */
public class QuerySource {
  private final TableDefinition table;
  private final QuerySource parent;

  public QuerySource(TableDefinition table, QuerySource parent) {
    this.table = table;
    this.parent = parent;
  }

  public TableDefinition getTable() {
    return table;
  }

  public QuerySource getParent() {
    return parent;
  }
}
