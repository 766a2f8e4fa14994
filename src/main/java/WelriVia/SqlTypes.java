package WelriVia;

import java.sql.Types;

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
      case Types.BIT:
      case Types.BOOLEAN: return "boolean";
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER: return "int";
      case Types.BIGINT: return "long";
      case Types.NUMERIC:
      case Types.DECIMAL: return "decimal";
      case Types.FLOAT:
      case Types.REAL: return "float";
      case Types.DOUBLE: return "double";
      case Types.DATE: return "date";
      case Types.TIME: return "time";
      case Types.TIMESTAMP: return "datetime";
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
      case Types.BLOB: return "binary";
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
      return Types.VARCHAR;
    String t = typeName.trim().toLowerCase();
    if (t.equals("boolean") || t.equals("bool") || t.equals("bit"))
      return Types.BOOLEAN;
    if (t.equals("int") || t.equals("integer") || t.equals("int32"))
      return Types.INTEGER;
    if (t.equals("smallint") || t.equals("short"))
      return Types.SMALLINT;
    if (t.equals("tinyint") || t.equals("byte"))
      return Types.TINYINT;
    if (t.equals("long") || t.equals("bigint") || t.equals("int64"))
      return Types.BIGINT;
    if (t.equals("decimal") || t.equals("numeric") || t.equals("number"))
      return Types.DECIMAL;
    if (t.equals("float") || t.equals("real"))
      return Types.FLOAT;
    if (t.equals("double"))
      return Types.DOUBLE;
    if (t.equals("date"))
      return Types.DATE;
    if (t.equals("time"))
      return Types.TIME;
    if (t.equals("datetime") || t.equals("timestamp"))
      return Types.TIMESTAMP;
    if (t.equals("binary") || t.equals("varbinary") || t.equals("blob"))
      return Types.BINARY;
    return Types.VARCHAR;
  }
}
