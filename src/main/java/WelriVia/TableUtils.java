package WelriVia;

public class TableUtils
{
  public static SqlGenerator generator = null;

  public static boolean tableExists(DbConnection c, QualifiedName dotName)
  {
    try
    {
      ColumnMetadata[] columns = c.getColumns(dotName.getCatalog(), dotName.getSchema(), dotName.getTable(), (String) null);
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
        catch (Exception localException1)
        {
        }
      }

      if (statement != null)
        try {
          statement.close();
        }
        catch (Exception localException2)
        {
        }
    }
  }

  public static void renameTable(DbConnection c, QualifiedName oldDotName, QualifiedName newDotName)
    throws Exception
  {
    SqlGenerator g = SqlGenerator.create();
    AlterTableStatement table = new AlterTableStatement(null);
    table.setTable(oldDotName);
    table.setRenameTo(new TableName(newDotName.getTable()));

    PreparedCommand statement = null;
    ResultCursor cursor = null;
    try
    {
      String sqlDrop = g.generate(table);
      statement = c.prepare(new SqlCommand(SqlText.parse(sqlDrop), 1));
      cursor = c.execute(statement, null, 0);
    }
    finally
    {
      if (cursor != null) {
        try {
          cursor.close();
        }
        catch (Exception localException1)
        {
        }
      }

      if (statement != null)
        try {
          statement.close();
        }
        catch (Exception localException2)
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

    switch (dataType)
    {
    case -6:
    case -5:
    case 3:
    case 4:
    case 5:
    case 6:
    case 8:
      info.size = ("" + col.getPrecision());
      break;
    case 91:
    case 92:
    case 93:
      info.size = ("" + col.getScale());
      break;
    default:
      info.size = ("" + col.getLength());
      break;
    }

    int width = col.getScale();
    info.scale = ("" + width);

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
