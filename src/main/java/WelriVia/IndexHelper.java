package WelriVia;

/**
 * Names for the indexes of index definitions.
 */
public class IndexHelper {
  public static final IndexInfo[] EMPTY = new IndexInfo[0];

  /**
   * The dotted name of the indexed column: its parts that are given.
   */
  public static String qualifiedName(String catalog, String schema, String table, String column) {
    StringBuilder sb = new StringBuilder();
    for (String part : new String[] { catalog, schema, table, column }) {
      if (StringUtil.isNullOrEmpty(part))
        continue;
      if (sb.length() > 0) sb.append('.');
      sb.append(part);
    }
    return sb.toString();
  }

  /**
   * The name of an index the definition does not name: after the defining column's table and name
   * (see SqlUtils.buildIndexName).
   */
  public static String defaultIndexName(Column definingColumn, String catalog, String schema, String table, String column) {
    String t = StringUtil.isNullOrEmpty(table) ? definingColumn.getTable() : table;
    return SqlUtils.buildIndexName(catalog, schema, t, definingColumn.getName());
  }
}
