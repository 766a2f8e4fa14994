package WelriVia;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the rows of a table from the Trello API page by page and writes them to its ProcessingContext.
 * execute() builds the URL (buildUrl), maps the columns (prepareColumn), fetches the rows at the repeat
 * element path, and for each row calls prepareRow, writeRow (which commits it) and afterRow; a subclass
 * overrides these steps.
 */
public abstract class BaseRecordProcessor {
  protected ProcessingContext context;
  protected String objectName;
  protected Query query;
  protected RequestParameters request;
  protected RequestParameters options;
  protected ColumnList columns;
  protected HashMap<String, Integer> columnIndexes;
  protected QueryBuilder endpoint;
  protected RequestSettings http;
  protected String baseUrl;
  protected String url;
  protected String repeatElementXPath;
  protected String nextCursor;
  protected int pageRowCount;

  /**
   * Reads what the processor works with from the context (see ProcessingContext).
   */
  public void initialize(ProcessingContext context) throws ProviderException {
    this.context = context;
    this.objectName = StringUtil.valueOrDefault(context.getValue("table"), "");
    this.query = (Query) context.getObject("query");
    this.request = context.getObject("request") instanceof RequestParameters ? (RequestParameters) context.getObject("request") : new RequestParameters();
    this.options = context.getObject("options") instanceof RequestParameters ? (RequestParameters) context.getObject("options") : new RequestParameters();
    this.columns = context.getObject("columns") instanceof ColumnList ? (ColumnList) context.getObject("columns") : new ColumnList();
    this.endpoint = (QueryBuilder) context.getObject("endpoint");
    this.baseUrl = StringUtil.valueOrDefault(context.getValue("baseurl"), RequestSettings.TRELLO_API);
    this.repeatElementXPath = "/json";
    this.nextCursor = null;
    this.pageRowCount = 0;
    this.columnIndexes = new HashMap<String, Integer>();
    for (int i = 0; i < columns.size(); i++)
      columnIndexes.put(columns.getName(i).toLowerCase(), i);
    ConnectorConnection connection = context.getObject("connection") instanceof ConnectorConnection ? (ConnectorConnection) context.getObject("connection") : null;
    this.http = new RequestSettings(connection, connection == null ? null : connection.getLogger());
    this.http.setAuthorization(TrelloAuth.getAuthorization(context));
  }

  /**
   * Reads one page of rows and writes them.
   */
  public void execute() throws ProviderException {
    buildUrl();
    http.setUrl(url);
    http.setMethod("GET");
    for (int i = 0; i < columns.size(); i++)
      prepareColumn(columns.getInfo(i));
    Row[] rows = fetchRows(new JsonRowReader(repeatElementXPath), options, http);
    pageRowCount = 0;
    for (Row row : rows) {
      pageRowCount++;
      prepareRow(row);
      context.setCurrentRow(row);
      writeRow(row);
      afterRow(row);
    }
  }

  /**
   * Sets the URL of the page: the base URL and the endpoint's path.
   */
  public void buildUrl() throws ProviderException {
    this.url = baseUrl + endpoint.getPath();
  }

  /**
   * Called for each column before the rows are fetched; by default a column is read from its
   * other:internalname (or its name), so nothing is to be done.
   */
  public void prepareColumn(ColumnInfo column) throws ProviderException {
  }

  /**
   * Called for each row before it is written; by default the row is written as read.
   */
  public void prepareRow(Row row) throws ProviderException {
  }

  /**
   * Writes the row (the context's current row) to the result.
   */
  public void writeRow(Row row) throws ProviderException {
    context.commitRow();
  }

  /**
   * Called after each row is written; by default no further page is asked for.
   */
  public void afterRow(Row row) throws ProviderException {
  }

  /**
   * Sends the request and returns its rows: first the values of the columns (in their order; a column is
   * read from the path mapped to it, else from its other:internalname, else from its name; a column with an
   * other:aggregate path holds the JSON text of the item's element there), then every
   * value the answer holds, by its flattened name. The option "subRepeatElement" makes a row of each item
   * of that array; the option "PageSize" is sent as the limit of a page. A disabled request gives no rows.
   */
  protected Row[] fetchRows(JsonRowReader reader, RequestParameters options, RequestSettings http) throws ProviderException {
    if (!http.isEnabled())
      return new Row[0];
    if (options != null) {
      reader.setSubRepeatElement(options.get("subRepeatElement"));
      // pages of PageSize rows, where the API's own page is smaller
      if (options.get("PageSize") != null)
        http.getParameters().set("limit", options.get("PageSize"));
    }
    String json = new HttpExecutor().send(new HttpRequest(http), http.getMethod());
    List<Row> records = reader.read(json);
    Row[] rows = new Row[records.size()];
    for (int i = 0; i < rows.length; i++)
      rows[i] = toRow(records.get(i), http);
    return rows;
  }

  private Row toRow(Row record, RequestSettings http) {
    Row row = new Row();
    for (int i = 0; i < columns.size(); i++) {
      ColumnInfo column = columns.getInfo(i);
      row.set(column.getName(), record.getObject(sourceName(column, http)));
      String aggregate = column.getAttribute("other:aggregate");
      if (aggregate != null)
        for (Object node : JsonRowReader.select(((JsonRecord) record).node, aggregate, false))
          row.set(column.getName(), org.json.JSONObject.valueToString(node));
    }
    for (String name : record.getNames()) {
      if (row.indexOf(name) < 0)
        row.set(name, record.getObject(name));
    }
    return row;
  }

  private String sourceName(ColumnInfo column, RequestSettings http) {
    String path = http.getColumnXPath(column.getName());
    if (!StringUtil.isNullOrEmpty(path)) {
      String repeat = StringUtil.valueOrDefault(repeatElementXPath, "/json");
      if (path.startsWith(repeat))
        path = path.substring(repeat.length());
      return path.replaceAll("^/+|/+$", "").replace('/', '_');
    }
    String internal = column.getAttribute("other:internalname");
    return StringUtil.isNullOrEmpty(internal) ? column.getName() : internal;
  }
}
