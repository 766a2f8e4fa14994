package WelriVia;

import java.util.Map;

/**
 * A connection to a REST API: besides a LoggingConnection's members, it lists tables and views, lists
 * columns with options, tells whether its queries stream, and holds its services (such as "fileutil").
 */
public interface HttpConnection extends LoggingConnection {

  String getProductName();

  String getProductVersion();

  /**
   * Whether the rows of a query are streamed rather than cached.
   */
  boolean isStreaming();

  Map<String, Object> getServices();

  Column[] getColumnsWithOptions(String catalog, String schema, String table, ColumnOptions options) throws Exception;

  default TableList getTableList(String catalog, String schema, String table) throws ConnectorException {
    try {
      return new TableList(listTables(catalog, schema, table));
    } catch (ConnectorException e) {
      throw e;
    } catch (Exception e) {
      throw new ConnectorException("ListTables", StringUtil.getMessage(e), e);
    }
  }

  default TableList getTablesAndViews(String catalog, String schema, String table, boolean includeViews) throws ConnectorException {
    TableList list = getTableList(catalog, schema, table);
    if (includeViews) {
      try {
        list.addAll(new TableList(listViews(catalog, schema, table)));
      } catch (Exception e) {
        throw new ConnectorException("ListTables", StringUtil.getMessage(e), e);
      }
    }
    return list;
  }
}
