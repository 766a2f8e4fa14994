/*
 * Static helpers for database tables: an existence test based on column metadata, DROP and ALTER
 * rename execution, and conversion of ColumnMetadata to ColumnInfo. Statements are prepared and
 * executed on the given DbConnection. Each cursor and statement is closed in a finally block with
 * close errors ignored, so only a failure from prepare or execute reaches the caller.
 */
package WelriVia;

import java.sql.Types;

public class TableUtils
{
  /**
   * Shared by dropTable and created on first use by getGenerator, unless a caller assigns one
   * first.
   */
  public static SqlGenerator generator = null;

  public static boolean tableExists(DbConnection c, QualifiedName dotName)
  {
    try
    {
      // A table counts as present only when at least one column comes back; null, an empty array
      // or any exception all report false.
      ColumnMetadata[] columns = c.getColumns(dotName.getCatalog(), dotName.getSchema(), dotName.getTable(), null);
      return (columns != null) && (columns.length > 0);
    }
    catch (Exception e) {
    }
    return false;
  }

  public static void dropTable(DbConnection c, QualifiedName dotName, boolean checkExist)
    throws Exception
  {
    if ((checkExist) && (!tableExists(c, dotName)))
    {
      return;
    }

    PreparedCommand statement = null;
    ResultCursor cursor = null;
    try
    {
      String sqlDrop = "DROP TABLE " + getGenerator().formatName(dotName);
      statement = c.prepare(new SqlCommand(SqlText.parse(sqlDrop), 1));
      cursor = c.execute(statement, null, 2);
    }
    finally
    {
      if (cursor != null) {
        try {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }

      if (statement != null)
        try {
          statement.close();
        }
        catch (Exception e)
        {
        }
    }
  }

  public static void renameTable(DbConnection c, QualifiedName oldDotName, QualifiedName newDotName)
    throws Exception
  {
    SqlGenerator g = SqlGenerator.create();
    AlterTableStatement alterTable = new AlterTableStatement(null);
    alterTable.setTable(oldDotName);
    // Only the table part of newDotName is used, so any catalog or schema it holds is not passed
    // on.
    alterTable.setRenameTo(new TableName(newDotName.getTable()));

    PreparedCommand statement = null;
    ResultCursor cursor = null;
    try
    {
      String sqlRename = g.generate(alterTable);
      statement = c.prepare(new SqlCommand(SqlText.parse(sqlRename), 1));
      cursor = c.execute(statement, null, 0);
    }
    finally
    {
      if (cursor != null) {
        try {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }

      if (statement != null)
        try {
          statement.close();
        }
        catch (Exception e)
        {
        }
    }
  }

  public static ColumnInfo toColumnInfo(ColumnMetadata col)
  {
    ColumnInfo info = new ColumnInfo();

    int dataType = col.getDataType();
    info.name = (col.getAlias() == null ? col.getName() : col.getAlias());

    try
    {
      // A column flagged IsLocalDateTime is reported as DATETIME; if reading the property throws,
      // the name comes from the JDBC type as usual.
      if (StringUtil.toBoolean(col.getProperty("IsLocalDateTime"), false))
        info.typeName = "DATETIME";
      else {
        info.typeName = SqlTypes.getTypeName(dataType);
      }
    }
    catch (ConnectorException e)
    {
      info.typeName = SqlTypes.getTypeName(dataType);
    }

    info.nullable = col.isNullable();
    info.readOnly = col.isReadOnly();
    info.key = false;

    // For example, DECIMAL with precision 10 and scale 2 gives size "10" and scale "2", TIMESTAMP
    // with scale 3 gives size "3", and VARCHAR with length 50 gives size "50".
    switch (dataType)
    {
    case Types.TINYINT:
    case Types.BIGINT:
    case Types.DECIMAL:
    case Types.INTEGER:
    case Types.SMALLINT:
    case Types.FLOAT:
    case Types.DOUBLE:
      info.size = ("" + col.getPrecision());
      break;
    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:
      info.size = ("" + col.getScale());
      break;
    default:
      info.size = ("" + col.getLength());
      break;
    }

    info.scale = ("" + col.getScale());

    return info;
  }

  private static SqlGenerator getGenerator()
    throws Exception
  {
    if (generator == null)
      generator = SqlGenerator.create();
    return generator;
  }
}
