package WelriVia;

/**
 * The text of a SQL statement to run on a database.
 */
public class SqlText {
  private final String text;

  private SqlText(String text) {
    this.text = text;
  }

  public static SqlText parse(String text) {
    return new SqlText(text.trim());
  }

  @Override
  public String toString() {
    return text;
  }
}
