/*
 * Builds SQL text with each name part in double quotes: formatName joins catalog, schema and table
 * with dots, leaving out empty parts, and generate writes a rename statement.
 */
package WelriVia;

/**
 * Writes SQL for a database: names quoted with double quotes, and the statements TableUtils runs.
 */
public class SqlGenerator {

  public static SqlGenerator create() {
    return new SqlGenerator();
  }

  public String formatName(QualifiedName name) {
    StringBuilder sb = new StringBuilder();
    if (!StringUtil.isNullOrEmpty(name.getCatalog()))
      sb.append(quote(name.getCatalog())).append('.');
    if (!StringUtil.isNullOrEmpty(name.getSchema()))
      sb.append(quote(name.getSchema())).append('.');
    return sb.append(quote(name.getTable())).toString();
  }

  public String generate(AlterTableStatement statement) {
    return "ALTER TABLE " + formatName(statement.getTable()) + " RENAME TO " + quote(statement.getRenameTo().getName());
  }

  /**
   * Embedded quotes are doubled, e.g. a"b becomes "a""b".
   */
  private static String quote(String name) {
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }
}
