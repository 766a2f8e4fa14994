package WelriVia;

/**
 * Maps java.sql.Types codes to the type names the driver reports (string, int, datetime, ...) and back.
 */
public final class SqlTypes {
  private SqlTypes() {
  }

  /**
   * The driver's type name of a java.sql.Types code, lowercased; "string" for any code it does not know.
   */
  public static String typeName(int sqlType) {
    switch (sqlType) {
      case -7:
      case 16: return "boolean";
      case -6:
      case 5:
      case 4: return "int";
      case -5: return "long";
      case 2:
      case 3: return "decimal";
      case 6:
      case 7: return "float";
      case 8: return "double";
      case 91: return "date";
      case 92: return "time";
      case 93: return "datetime";
      case -2:
      case -3:
      case -4:
      case 2004: return "binary";
      default: return "string";
    }
  }

  /**
   * The type name of a java.sql.Types code as reported in metadata (uppercase, such as DATETIME).
   */
  public static String getTypeName(int sqlType) {
    return typeName(sqlType).toUpperCase();
  }

  /**
   * The java.sql.Types code of a type name (any case; "bool", "integer", "varchar", ... are understood);
   * VARCHAR (12) for a name it does not know.
   */
  public static int fromName(String typeName) {
    if (typeName == null)
      return 12;
    String t = typeName.trim().toLowerCase();
    if (t.equals("boolean") || t.equals("bool") || t.equals("bit"))
      return 16;
    if (t.equals("int") || t.equals("integer") || t.equals("int32"))
      return 4;
    if (t.equals("smallint") || t.equals("short"))
      return 5;
    if (t.equals("tinyint") || t.equals("byte"))
      return -6;
    if (t.equals("long") || t.equals("bigint") || t.equals("int64"))
      return -5;
    if (t.equals("decimal") || t.equals("numeric") || t.equals("number"))
      return 3;
    if (t.equals("float") || t.equals("real"))
      return 6;
    if (t.equals("double"))
      return 8;
    if (t.equals("date"))
      return 91;
    if (t.equals("time"))
      return 92;
    if (t.equals("datetime") || t.equals("timestamp"))
      return 93;
    if (t.equals("binary") || t.equals("varbinary") || t.equals("blob"))
      return -2;
    return 12;
  }
}
