package WelriVia;

/**
 * The flags of how a query runs: for its schema only, with key information, or for one row.
 */
public class QueryMode {
  public static final int SINGLE_RESULT = 1;
  public static final int SCHEMA_ONLY = 2;
  public static final int KEY_INFO = 4;
  public static final int SINGLE_ROW = 8;

  public static boolean isSchemaOnly(int flags) {
    return (flags & SCHEMA_ONLY) != 0;
  }

  public static boolean isKeyInfo(int flags) {
    return (flags & KEY_INFO) != 0;
  }

  public static boolean isSingleRow(int flags) {
    return (flags & SINGLE_ROW) != 0;
  }
}
