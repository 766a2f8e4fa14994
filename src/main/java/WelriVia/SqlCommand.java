package WelriVia;

/**
 * A SQL statement and the number of statements its text holds.
 */
public class SqlCommand {
  private final SqlText text;
  private final int count;

  public SqlCommand(SqlText text, int count) {
    this.text = text;
    this.count = count;
  }

  public SqlText getText() {
    return text;
  }
}
