package WelriVia;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Builds the request of a query on a table: its columns, and its criteria (the values the query gives
 * for named inputs, such as BoardID).
 */
public class QueryBuilder {
  protected String tableName;
  protected QueryType queryType = QueryType.SELECT;
  protected Hashtable<String, FieldValue> criteria = new Hashtable<String, FieldValue>();
  protected ArrayList<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

  /**
   * Returns the path of the request, relative to the API's base: by default the table's name, lowercased.
   */
  public String buildRequestPath() throws ConnectorException {
    if (StringHelper.isEmpty(tableName))
      throw new ConnectorException("500", "No table is set for the request.");
    return tableName.toLowerCase();
  }

  /**
   * The path of the request; the same as buildRequestPath.
   */
  public String getPath() throws ConnectorException {
    return buildRequestPath();
  }

  public void addColumn(ColumnDefinition column) throws ConnectorException {
    columns.add(column);
  }
}
