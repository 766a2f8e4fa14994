package WelriVia;

/**
 * Handles a table's writes (and the operations built on it) with REST requests to the Trello API.
 * configure() sets it up from a ConfigFile: the "connection" (ConnectorConnection), the "table"
 * (TableDefinition) and the authorization settings; sendRequest() sends a request and reads its JSON
 * answer into an output table.
 */
public class RestTableHandler {
  protected OperationContext context;
  protected ConnectorConnection connector;
  protected TableDefinition tableInfo;
  protected RequestSettings request;
  protected String requestUrl;
  protected String baseUrl;
  protected String rootPath = "/json";
  protected String[] errorMessagePaths = new String[0];
  protected String[] errorStatusPaths = new String[0];
  protected JsonResponseReader responseReader;
  protected ValueFormatter valueFormatter;
  protected QueryBuilder queryBuilder;
  protected DataTable outputTable;

  public void configure(ConfigFile configFile) throws ConnectorException {
    Object connection = configFile.getObject("connection");
    this.connector = connection instanceof ConnectorConnection ? (ConnectorConnection) connection : null;
    Object table = configFile.getObject("table");
    if (table instanceof TableDefinition)
      this.tableInfo = (TableDefinition) table;
    initHelpers();
    this.responseReader.setErrorPaths(errorMessagePaths, errorStatusPaths);
    if (this.tableInfo != null)
      this.queryBuilder.tableName = this.tableInfo.getName();
    this.request = new RequestSettings(connector, connector == null ? null : connector.getLogger());
    this.request.setAuthorization(TrelloAuth.getAuthorization(configFile));
    this.outputTable = new DataTable();
    if (this.baseUrl == null)
      this.baseUrl = RequestSettings.TRELLO_API;
  }

  /**
   * Makes the helpers the handler works with.
   */
  public void initHelpers() throws ConnectorException {
    this.responseReader = new JsonResponseReader();
    this.valueFormatter = new ValueFormatter();
    this.queryBuilder = new QueryBuilder();
  }

  /**
   * Sends the request and adds the rows of its answer to the output table; an error answer fails with the
   * message found at the error paths, or with the API's message.
   */
  protected void sendRequest(JsonResponseReader reader, DataTable output, DataTable input, RequestSettings request) throws ConnectorException {
    HttpRequest http = new HttpRequest(request);
    String answer;
    try {
      answer = new HttpExecutor().send(http, request.getMethod());
    } catch (ConnectorException e) {
      reader.checkError(http.getErrorBody(), e.getCode());
      throw e;
    }
    reader.read(answer, request, output, input);
  }
}
