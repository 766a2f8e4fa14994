package WelriVia;

import java.util.Hashtable;
import java.util.List;

/**
 * The definition of a table: its name, its properties (the connection's and the query's inputs and the
 * table's own attributes, looked up without regard to case) and its columns. loadColumns() gives the
 * static columns, then, when prepareColumnDiscovery() asks for it, one dynamic column per field the
 * discovery request answers (read at rowXPath, with the xpathMappings, by the columnParser).
 */
public class TableDefinition {
  protected String tableName;
  protected RequestParameters properties = new RequestParameters();
  protected ColumnList columns = new ColumnList();
  protected String baseUrl = RequestSettings.TRELLO_API;
  protected String requestUrl;
  protected String rowXPath = "/json";
  protected Hashtable<String, String> xpathMappings = new Hashtable<String, String>();
  protected boolean hasDynamicColumns;
  protected CustomFieldParser columnParser;

  public TableDefinition() {
  }

  public TableDefinition(String tableName, RequestParameters properties) {
    this.tableName = tableName;
    if (properties != null)
      this.properties = properties;
  }

  public String getName() {
    return tableName;
  }

  public String getProperty(String name) {
    return properties.get(name);
  }

  public ColumnList getColumns() {
    return columns;
  }

  /**
   * Sets up the discovery of dynamic columns; a table has none unless it says so here.
   */
  public void prepareColumnDiscovery() throws ConnectorException {
    this.hasDynamicColumns = false;
  }

  /**
   * Adds the columns every query of the table has; by default the columns are the ones given with the
   * table, so none is added.
   */
  public void addStaticColumns() throws ConnectorException {
  }

  /**
   * Adds the column of a discovered field.
   */
  public void addDynamicColumn(FieldInfo field) throws ConnectorException {
    throw new ConnectorException("500", "The table " + tableName + " has no dynamic columns.");
  }

  /**
   * Builds the columns: the static ones, then the discovered ones (requested with the given settings).
   */
  public ColumnList loadColumns(RequestSettings http) throws ConnectorException {
    addStaticColumns();
    prepareColumnDiscovery();
    if (hasDynamicColumns && !StringUtil.isNullOrEmpty(requestUrl)) {
      http.setUrl(requestUrl);
      http.setMethod("GET");
      String json = new HttpExecutor().send(new HttpRequest(http), "GET");
      CustomFieldParser parser = columnParser == null ? new CustomFieldParser() : columnParser;
      List<FieldInfo> fields = parser.parse(json, rowXPath, xpathMappings);
      for (FieldInfo field : fields)
        addDynamicColumn(field);
    }
    return columns;
  }
}
