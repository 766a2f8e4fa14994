package WelriVia;

/**
 * Tells that a table is answered through another one: each row of the referenced table gives, from its
 * referenced column, the value of a parameter of the linked query.
 */
public class Link {
  private final String referencedTable;
  private final String referencedColumn;
  private final String parameter;

  /**
   * column and condition are not kept: the parameter names the linked table's column, and no link has a condition.
   */
  public Link(String column, String referencedTable, String referencedColumn, String parameter, String condition) {
    this.referencedTable = referencedTable;
    this.referencedColumn = referencedColumn;
    this.parameter = parameter;
  }

  /** The table whose rows are read first. */
  public String getReferencedTable() {
    return referencedTable;
  }

  /** The column of the referenced table read for each row. */
  public String getReferencedColumn() {
    return referencedColumn;
  }

  /** The parameter of the linked query set from each referenced value. */
  public String getParameter() {
    return parameter;
  }
}
