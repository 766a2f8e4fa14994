package WelriVia;

/**
 * A column named in a statement, with the table (or alias) it is qualified by if any.
 */
public class ColumnExpr extends NameExpr {
  private final ObjectName qualifier;

  public ColumnExpr(String name) {
    this(null, name);
  }

  public ColumnExpr(ObjectName qualifier, String name) {
    super(name);
    this.qualifier = qualifier;
  }

  /**
   * The qualifier (table, or schema.table, ...) written before the column's name, or null.
   */
  public ObjectName getQualifier() {
    return qualifier;
  }

  @Override
  public String toString() {
    return qualifier == null ? super.toString() : qualifier + "." + super.toString();
  }
}
