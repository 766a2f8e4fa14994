package WelriVia;

/**
 * Builds the lookup key of a table name: its parts that are given, joined by dots.
 */
public class KeyBuilder {
  private static final KeyBuilder INSTANCE = new KeyBuilder();

  public static KeyBuilder getInstance() {
    return INSTANCE;
  }

  public String build(ObjectName name) {
    StringBuilder sb = new StringBuilder();
    for (String part : new String[] { name.getCatalog(), name.getSchema(), name.getTable() }) {
      if (StringUtil.isNullOrEmpty(part))
        continue;
      if (sb.length() > 0) sb.append('.');
      sb.append(part);
    }
    return sb.toString();
  }
}
