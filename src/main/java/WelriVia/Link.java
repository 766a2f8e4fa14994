package WelriVia;

/**
 * Tells that a table is answered through another one: each row of the referenced table gives, from its
 * referenced column, the value of a parameter of the linked query.
 */
public class Link {
  private final String column;
  private final String referencedTable;
  private final String referencedColumn;
  private final String parameter;

  public Link(String column, String referencedTable, String referencedColumn, String parameter, String condition) {
    this.column = column;
    this.referencedTable = referencedTable;
    this.referencedColumn = referencedColumn;
    this.parameter = parameter;
  }

  /** The column of the linked table that the referenced values fill. */
  public String getColumn() {
    return column;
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
