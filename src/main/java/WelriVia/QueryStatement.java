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
  }

  private final StatementType type;
  private ObjectName table;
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

  public void setTable(ObjectName table) {
    this.table = table;
  }

  public String getTableName() {
    return table == null ? null : table.getTable();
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

  public GenericList<ParamRef> getParameterRefs() {
    return parameterRefs;
  }

  /**
   * Whether the statement asks for the rows to be fetched again rather than taken from a cache.
   */
  public boolean isRefreshRequired() {
    return refreshRequired;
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
}
