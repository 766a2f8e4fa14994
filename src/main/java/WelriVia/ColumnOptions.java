package WelriVia;

/**
 * Which columns a listing gives: only key columns, hidden ones too, with their details.
 */
public class ColumnOptions {
  public boolean keysOnly;
  public boolean includeHidden = true;
  public boolean includeDetails = true;
}
