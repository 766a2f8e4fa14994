package WelriVia;

import java.util.List;

/**
 * A parsed SQL statement: its kind and table (or procedure), and the parts of that kind -
 * SELECT: projection, WHERE, ORDER BY, LIMIT/OFFSET; INSERT: columns and values; UPDATE: the SET columns and
 * values and WHERE; DELETE: WHERE; EXEC: the inputs as columns and values. The parameter references are the
 * values and parameters of the text, in their order.
 */
public class QueryStatement implements Cloneable {

  /**
   * The select list: * or its columns.
   */
  public static class Projection {
    private boolean selectAll;
    private GenericList<NameExpr> columns;

    public Projection(boolean selectAll, GenericList<NameExpr> columns) {
      this.selectAll = selectAll;
      this.columns = columns;
    }

    public boolean isSelectAll() {
      return selectAll;
    }

    public GenericList<NameExpr> getColumns() {
      return columns;
    }

    public void setColumns(GenericList columns) {
      this.columns = columns;
      this.selectAll = false;
    }

    @Override
    public String toString() {
      if (selectAll)
        return "*";
      StringBuilder sb = new StringBuilder();
      for (NameExpr c : columns) {
        if (sb.length() > 0) sb.append(", ");
        sb.append(c);
      }
      return sb.toString();
    }
  }

  /**
   * A column of ORDER BY and its direction.
   */
  public static class OrderItem {
    public final ColumnExpr column;
    public final boolean descending;

    public OrderItem(ColumnExpr column, boolean descending) {
      this.column = column;
      this.descending = descending;
    }

    @Override
    public String toString() {
      return column + (descending ? " DESC" : " ASC");
    }
  }

  private final StatementType type;
  private ObjectName table;
  private String tableAlias;
  private Projection projection;
  private WhereClause where;
  private GenericList<OrderItem> orderBy = new GenericList<OrderItem>();
  private Integer limit;
  private Integer offset;
  private GenericList<NameExpr> columns = new GenericList<NameExpr>();
  private GenericList<Expression> values = new GenericList<Expression>();
  private GenericList<ParamRef> parameterRefs = new GenericList<ParamRef>();
  private boolean refreshRequired;

  public QueryStatement(StatementType type) {
    this.type = type;
  }

  public StatementType getType() {
    return type;
  }

  public ObjectName getTable() {
    return table;
  }

  public void setTable(ObjectName table) {
    this.table = table;
  }

  public String getTableName() {
    return table == null ? null : table.getTable();
  }

  public String getTableAlias() {
    return tableAlias;
  }

  public void setTableAlias(String tableAlias) {
    this.tableAlias = tableAlias;
  }

  public Projection getProjection() {
    return projection;
  }

  public void setProjection(Projection projection) {
    this.projection = projection;
  }

  public WhereClause getWhere() {
    return where;
  }

  public void setWhere(WhereClause where) {
    this.where = where;
  }

  public List<OrderItem> getOrderBy() {
    return orderBy;
  }

  /**
   * The row limit, or null for none.
   */
  public Integer getLimit() {
    return limit;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  public Integer getOffset() {
    return offset;
  }

  public void setOffset(Integer offset) {
    this.offset = offset;
  }

  /**
   * The columns written (INSERT, UPDATE SET) or the inputs named (EXEC), in the order of getValues().
   */
  public GenericList<NameExpr> getColumns() {
    return columns;
  }

  public GenericList<Expression> getValues() {
    return values;
  }

  /**
   * The value given for a column or input (any case), or null.
   */
  public Expression getValue(String column) {
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i).matchesName(column) || columns.get(i).matchesName("@" + column))
        return values.get(i);
    }
    return null;
  }

  public GenericList<ParamRef> getParameterRefs() {
    return parameterRefs;
  }

  /**
   * Whether the statement asks for the rows to be fetched again rather than taken from a cache.
   */
  public boolean isRefreshRequired() {
    return refreshRequired;
  }

  public void setRefreshRequired(boolean refreshRequired) {
    this.refreshRequired = refreshRequired;
  }

  /**
   * A copy whose projection can be changed without changing this statement's.
   */
  @Override
  public QueryStatement clone() {
    try {
      QueryStatement copy = (QueryStatement) super.clone();
      if (projection != null)
        copy.projection = new Projection(projection.selectAll,
            projection.columns == null ? null : (GenericList<NameExpr>) projection.columns.clone());
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    switch (type) {
      case SELECT:
        sb.append("SELECT ").append(projection).append(" FROM ").append(table);
        if (tableAlias != null) sb.append(" AS [").append(tableAlias).append("]");
        break;
      case INSERT:
        sb.append("INSERT INTO ").append(table).append(" ").append(list(columns)).append(" VALUES ").append(list(values));
        break;
      case UPDATE:
        sb.append("UPDATE ").append(table).append(" SET ").append(assignments());
        break;
      case DELETE:
        sb.append("DELETE FROM ").append(table);
        break;
      case EXEC:
        sb.append("EXEC ").append(table);
        if (!columns.isEmpty()) sb.append(" ").append(assignments());
        break;
      default:
        sb.append(type);
    }
    if (where != null)
      sb.append(" WHERE ").append(where);
    if (!orderBy.isEmpty())
      sb.append(" ORDER BY ").append(list(orderBy).substring(1, list(orderBy).length() - 1));
    if (limit != null)
      sb.append(" LIMIT ").append(limit);
    if (offset != null)
      sb.append(" OFFSET ").append(offset);
    return sb.toString();
  }

  private String assignments() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < columns.size(); i++) {
      if (i > 0) sb.append(", ");
      sb.append(columns.get(i)).append(" = ").append(values.get(i));
    }
    return sb.toString();
  }

  private static String list(List<?> items) {
    StringBuilder sb = new StringBuilder("(");
    for (int i = 0; i < items.size(); i++) {
      if (i > 0) sb.append(", ");
      sb.append(items.get(i));
    }
    return sb.append(")").toString();
  }
}
