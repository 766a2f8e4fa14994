package WelriVia;

/**
 * An ALTER TABLE statement: the table it alters and the name it renames it to.
 */
public class AlterTableStatement {
  private final Object source;
  private QualifiedName table;
  private TableName renameTo;

  public AlterTableStatement(Object source) {
    this.source = source;
  }

  public QualifiedName getTable() {
    return table;
  }

  public void setTable(QualifiedName table) {
    this.table = table;
  }

  public TableName getRenameTo() {
    return renameTo;
  }

  public void setRenameTo(TableName renameTo) {
    this.renameTo = renameTo;
  }
}
