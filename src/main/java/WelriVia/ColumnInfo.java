package WelriVia;

import java.sql.Types;
import java.util.Map;
import java.util.TreeMap;

/**
 * A column of a table: its name, type, size and flags, where it is read from in the API's answer
 * (path, xpath, the other:internalname attribute) and its attributes (looked up without regard to case).
 * Index rows of the metadata (sys_indexes) are columns too, with their index name, uniqueness, type,
 * sort order and ordinal position. Column, ColumnDefinition and FieldInfo are other names for it;
 * ColumnMetadata reads it as a connection's metadata.
 */
public class ColumnInfo {
  public String catalog;
  public String schema;
  public String table;
  public String name;
  public String alias;
  public String typeName = "string";
  public int dataType = Types.VARCHAR;
  public String size = "";
  public String scale = "0";
  public boolean nullable = true;
  public boolean readOnly;
  public boolean key;
  public boolean pushdown;
  public boolean filterable;
  public String description = "";
  public String path = "";
  public String xpath;

  // index rows
  public String indexName;
  public boolean unique;
  public int indexType;
  public String sortOrder;
  public int ordinalPosition;
  public String filterCondition;

  private final Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public ColumnInfo() {
  }

  public ColumnInfo(String name) {
    this.name = name;
  }

  /**
   * A column with a java.sql.Types code and a size.
   */
  public ColumnInfo(String name, int dataType, int size) {
    this.name = name;
    setDataType(dataType);
    this.size = "" + size;
  }

  /**
   * A column read from path (its internal name; none if empty), given as a filter of the request under
   * filterName when that is not empty.
   */
  public ColumnInfo(String name, String typeName, String path, String filterName, String description) {
    this(false, name, typeName, path, !StringUtil.isNullOrEmpty(filterName), filterName, description);
  }

  /**
   * A column read from path (its internal name; none if empty); key marks the table's key; filterable marks
   * a column whose value the request takes as the filter filterName.
   */
  public ColumnInfo(boolean key, String name, String typeName, String path, boolean filterable, String filterName, String description) {
    this.key = key;
    this.name = name;
    setDataType(typeName);
    this.path = path == null ? "" : path;
    if (!StringUtil.isNullOrEmpty(path))
      setAttribute("other:internalname", path);
    this.filterable = filterable;
    if (filterable && !StringUtil.isNullOrEmpty(filterName))
      setAttribute("other:filter", filterName);
    this.description = description == null ? "" : description;
  }

  /**
   * A row of index metadata: the index indexName holds the column columnName of the table.
   */
  public ColumnInfo(String catalog, String schema, String table, String indexName, String columnName,
      boolean unique, boolean key, int indexType, String sortOrder, int ordinalPosition, String filterCondition) {
    this.catalog = catalog;
    this.schema = schema;
    this.table = table;
    this.indexName = indexName;
    this.name = columnName;
    this.unique = unique;
    this.key = key;
    this.indexType = indexType;
    this.sortOrder = sortOrder;
    this.ordinalPosition = ordinalPosition;
    this.filterCondition = filterCondition;
  }

  /**
   * A copy of another column, attributes included.
   */
  public ColumnInfo(ColumnInfo other) {
    this.catalog = other.catalog;
    this.schema = other.schema;
    this.table = other.table;
    this.name = other.name;
    this.alias = other.alias;
    this.typeName = other.typeName;
    this.dataType = other.dataType;
    this.size = other.size;
    this.scale = other.scale;
    this.nullable = other.nullable;
    this.readOnly = other.readOnly;
    this.key = other.key;
    this.pushdown = other.pushdown;
    this.filterable = other.filterable;
    this.description = other.description;
    this.path = other.path;
    this.xpath = other.xpath;
    this.indexName = other.indexName;
    this.unique = other.unique;
    this.indexType = other.indexType;
    this.sortOrder = other.sortOrder;
    this.ordinalPosition = other.ordinalPosition;
    this.filterCondition = other.filterCondition;
    this.attributes.putAll(other.attributes);
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getTable() {
    return table;
  }

  /**
   * The java.sql.Types code of the column's type.
   */
  public int getDataType() {
    return dataType;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
    this.typeName = SqlTypes.typeName(dataType);
  }

  /**
   * Sets the type by its name (string, int, datetime, ...).
   */
  public void setDataType(String typeName) {
    this.typeName = StringUtil.isNullOrEmpty(typeName) ? "string" : typeName.toLowerCase();
    this.dataType = SqlTypes.fromName(this.typeName);
  }

  public String getTypeName() {
    return typeName;
  }

  public boolean isKey() {
    return key;
  }

  public boolean isPrimaryKey() {
    return key;
  }

  public boolean isNullable() {
    return nullable;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public String getDescription() {
    return description;
  }

  public int getLength() {
    return StringUtil.toInt(size, 0);
  }

  public int getPrecision() {
    return StringUtil.toInt(size, 0);
  }

  public int getScale() {
    return StringUtil.toInt(scale, 0);
  }

  /**
   * The internal name the column is read from ("" if none).
   */
  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setXPath(String xpath) {
    this.xpath = xpath;
  }

  /**
   * The columns of the indexes this column defines ([name =] [table.]column, separated by commas), or null.
   */
  public String getIndexDefinition() {
    return getAttribute("other:indexdefinition");
  }

  /**
   * The attribute of that name (any case), or null.
   */
  public String getAttribute(String name) {
    return name == null ? null : attributes.get(name);
  }

  public void setAttribute(String name, String value) {
    if (value == null)
      attributes.remove(name);
    else
      attributes.put(name, value);
  }

  /**
   * Sets every attribute of the table (keys and values as strings).
   */
  public void setAttributes(Map attributes) {
    for (Object k : attributes.keySet())
      setAttribute(String.valueOf(k), attributes.get(k) == null ? null : String.valueOf(attributes.get(k)));
  }

  /**
   * The attributes, looked up without regard to case.
   */
  public Map<String, String> getOptions() {
    return attributes;
  }

  /**
   * The attribute of that name; the same as getAttribute.
   */
  public String getProperty(String name) {
    return getAttribute(name);
  }

  /**
   * The value of the field of that name (any case), or null; the same as getAttribute.
   */
  public String get(String name) {
    return getAttribute(name);
  }

  public void set(String name, String value) {
    setAttribute(name, value);
  }

  @Override
  public String toString() {
    return name;
  }
}
