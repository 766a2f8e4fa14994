package WelriVia;

/**
 * A table's own name, as an ALTER TABLE renames to it.
 */
public class TableName {
  private final String name;

  public TableName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
