/*
 * Runs one SQL statement per execute call, either by looking up the table with Table.load and then
 * driving its script with Table.run, or by running a procedure through exec. The script's op
 * callbacks call back into this provider: select reads rows, change sends writes and system
 * answers the sys_ tables. Parsed table scripts are kept in a static cache shared by all
 * connections, keyed by upper-case table name. A table must be loaded before run is called on it,
 * because run needs the definition and script that load fills in. Filtering, sorting, offset and
 * limit are applied in memory to the rows that come back.
 */
package WelriVia;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs SQL against Trello on a connection. A table is a script of ScriptRegistry.getTrello() (NAME.RSD),
 * or Cards (TrelloCardsTable): its columns come from the script's rsb:info, and the script's part for the
 * statement runs as written: its rsb:set attributes, then the op its rsb:call or rsb:push names. The op
 * trelloadoSelect reads the rows through CardRecordProcessor, board by board (or through the other table)
 * where TrelloBoardConnector links the table; the rest of the WHERE, ORDER BY, LIMIT and the projection are
 * applied to the rows here.
 */
public class TrelloAdoProvider {
  /**
   * Comma-separated list of connection properties that load and select copy into each table's
   * inputs.
   */
  private static final String CONNECTION_INPUTS = "BoardId,OrganizationId,MemberId,IncludeCustomFields,IncludeOrganizationBoards";

  private final ConnectorConnection connection;

  public TrelloAdoProvider(ConnectorConnection connection) {
    this.connection = connection;
  }

  /**
   * Runs one SQL statement, its parameters bound to the values given, and returns its rows.
   */
  public ResultData execute(ParsedQuery query, ParamCollection params) throws ProviderException {
    QueryStatement statement = query.getStatement();
    try {
      // Parameters are bound before the WHERE is read, so the filter built below already holds the
      // bound values.
      SqlUtils.bindParameters(query, params, new ValueFormatter());
    } catch (ProviderException e) {
      throw e;
    } catch (Exception e) {
      throw new ConnectorException("500", StringUtil.getMessage(e), e);
    }
    // The same filter serves twice: its AND-ed equalities become the table's inputs in Table.load,
    // and matches() applies all of it to the rows that come back.
    Filter filter = Filter.from(statement.getWhere());
    StatementType type = statement.getType();
    if (type == StatementType.INSERT || type == StatementType.UPDATE || type == StatementType.DELETE)
      return write(statement, filter);
    if (type == StatementType.EXEC)
      return exec(statement);
    if (type != StatementType.SELECT)
      throw new ConnectorException("SQLParser", "This statement is not supported: " + query.getSqlText());
    Table table = Table.load(statement.getTableName(), connection, filter);
    if (table.name.equalsIgnoreCase("Sys_Data")) {
      // sys_data reads the table its input Table names
      String name = table.definition.getProperty("Table");
      if (StringUtil.isNullOrEmpty(name))
        throw new ConnectorException("500", "The input Table of sys_data is required.");
      table = Table.load(name, connection, filter);
    }
    // The script's GET part is run, and the rows it collects are the unfiltered candidates.
    List<Row> rows = table.run("GET", filter, null, null, this);
    for (Row row : rows)
      if (statement.getTableName().equalsIgnoreCase("Sys_Data"))
        row.set("Table", table.name);
    // The rows are filtered again here, because the script may only narrow the read by equality
    // inputs, while LIKE, ranges, OR and so on are checked only in this step.
    List<Row> kept = new ArrayList<Row>();
    for (Row row : rows)
      if (matches(filter, row))
        kept.add(row);
    sort(kept, statement.getOrderBy(), table);
    // The offset is applied after sorting and before the limit; Math.min keeps it in range, so
    // OFFSET 5 on 3 rows gives subList(3, 3), which is empty.
    if (statement.getOffset() != null)
      kept = kept.subList(Math.min(statement.getOffset(), kept.size()), kept.size());
    // A positive maxrows connection property replaces the statement's LIMIT; any other value
    // leaves the statement's LIMIT in effect, which may be null.
    int maxRows = StringUtil.toInt(connection.getProperty("maxrows"), -1);
    Integer limit = maxRows > 0 ? Integer.valueOf(maxRows) : statement.getLimit();
    if (limit != null && kept.size() > limit)
      kept = kept.subList(0, limit);
    return toData(statement, table, kept);
  }

  /**
   * INSERT runs the table's POST part with the values given; UPDATE (its MERGE part) and DELETE run for each
   * row the WHERE selects, by the row's key. Returns the rows changed.
   */
  private ResultData write(QueryStatement statement, Filter filter) throws ProviderException {
    // The read-only check comes first, so nothing is loaded or sent on a Readonly connection.
    checkWritable(statement.getType().toString());
    Table table = Table.load(statement.getTableName(), connection, filter);
    // The map keeps the statement's column order and stores the names as the table spells them;
    // table.column throws for a column the table lacks.
    Map<String, String> values = new LinkedHashMap<String, String>();
    for (int i = 0; i < statement.getColumns().size(); i++)
      values.put(table.column(statement.getColumns().get(i).getName()).getName(), statement.getValues().get(i).getValue().getString(null));
    // The key is the first column marked as a key; it stays null if the table has none.
    String key = null;
    for (ColumnInfo column : table.definition.getColumns())
      if (key == null && column.isKey())
        key = column.getName();
    if (statement.getType() == StatementType.INSERT) {
      ResultData keys = new ResultData(key);
      // The POST part's rows go through changed(), which takes the id of the first row, and that
      // id is returned as the generated key.
      keys.addRow(table.changed(table.run("POST", null, values, null, this)));
      return ResultData.updateCount(1).setGeneratedKeys(keys);
    }
    int count = 0;
    // UPDATE and DELETE first read the rows with the filter, then apply the full WHERE again
    // through matches(), and run MERGE or DELETE once per matching row, passing that row's key
    // value as the id.
    for (Row row : table.run("GET", filter, null, null, this)) {
      if (matches(filter, row)) {
        table.run(statement.getType() == StatementType.UPDATE ? "MERGE" : "DELETE", null, values, row.get(key), this);
        count++;
      }
    }
    return ResultData.updateCount(count);
  }

  /**
   * Refuses a write (a statement, or a procedure whose script sets a constraintType) on a Readonly connection.
   */
  private void checkWritable(String what) throws ConnectorException {
    // A missing or unparseable readonly property counts as false, so writes are allowed.
    if (StringUtil.parseBoolean(connection.getProperty("readonly"), false))
      throw new ConnectorException("500", what + " is refused: the connection is read only (Readonly=true).");
  }

  /**
   * trelloadoInsert, trelloadoUpdate and trelloadoDelete, through the table's TrelloCustomFieldRequest: the
   * columns with an other:requestXPath are sent as form fields, custom-field columns one by one after; the
   * table's other:keyColumn names the parent in the URL of an insert (a comment's card). Another column is
   * read only. Cards are written at cards/{id}; comments are added at cards/{CardID}/actions/comments and
   * changed at actions/{CommentId}.
   */
  String change(Table table, String op, Map<String, String> values, String id) throws ProviderException {
    TrelloCustomFieldRequest handler = new TrelloCustomFieldRequest();
    // The handler is configured with the connection and the table definition before its request is
    // filled in below.
    OperationContext config = new OperationContext();
    config.put("connection", connection);
    config.put("table", table.definition);
    handler.configure(config);
    Hashtable<String, FieldValue> fields = new Hashtable<String, FieldValue>();
    ArrayList<FieldValue> customFields = new ArrayList<FieldValue>();
    String parent = null;
    // Each value is sorted into a group, in this order: a column with a customFieldId goes to the
    // list of custom fields, even if it also has a requestXPath; the key column becomes the
    // parent; a column with a requestXPath that is not marked readonly becomes a form field; any
    // other column makes the whole write fail.
    for (Map.Entry<String, String> e : values.entrySet()) {
      ColumnInfo column = table.column(e.getKey());
      String requestName = column.getAttribute("other:requestXPath");
      if (!StringUtil.isNullOrEmpty(column.getAttribute("customFieldId")))
        customFields.add(new FieldValue(column.getName(), e.getValue(), column));
      else if (column.getName().equalsIgnoreCase(table.definition.getProperty("other:keyColumn")))
        parent = e.getValue();
      else if (!StringUtil.isNullOrEmpty(requestName) && !"true".equalsIgnoreCase(column.getAttribute("readonly")))
        fields.put(requestName, new FieldValue(requestName, e.getValue(), column));
      else
        throw new ConnectorException("500", "The column " + column.getName() + " of table " + table.name + " is read only.");
    }
    boolean comments = table.name.equalsIgnoreCase("Comments");
    String path;
    String method;
    if (op.equals("trelloadoInsert")) {
      // For Cards, load sets other:insertUrl to "cards/", so the insert path is "cards/"; for
      // Comments the parent's id and "/actions/comments" are appended to the script's insertUrl.
      path = table.definition.getProperty("other:insertUrl") + (comments ? parent + "/actions/comments" : "");
      method = "POST";
    } else {
      // Updates and deletes address the row by the id passed in, under "actions/" for comments and
      // "cards/" otherwise.
      path = (comments ? "actions/" : "cards/") + id;
      method = op.equals("trelloadoUpdate") ? "PUT" : "DELETE";
    }
    handler.request.setUrl(handler.baseUrl + path);
    handler.request.setMethod(method);
    handler.request.setContentType("application/x-www-form-urlencoded");
    handler.request.setBody(fields.isEmpty() ? null : encodeFields(fields));
    // The main request is skipped only for a PUT with no form fields, which is an update that
    // changes custom fields only.
    if (!fields.isEmpty() || !method.equals("PUT"))
      handler.sendRequest(handler.responseReader, handler.outputTable, null, handler.request);
    // The content type is switched after the form request and before the custom-field updates
    // below.
    handler.request.setContentType("application/json"); // the custom fields' values are JSON
    // After a POST, the new row's id is read from the first output row and replaces the incoming
    // id, so the custom-field updates go to the new row.
    if (method.equals("POST") && handler.outputTable.size() > 0)
      id = handler.outputTable.getRows().get(0).get("id");
    // Custom fields are written one request at a time after the main request, on insert and update
    // but not on delete.
    if (!method.equals("DELETE"))
      handler.updateCustomFields(id, customFields, null);
    return id;
  }

  private static String encodeFields(Hashtable<String, FieldValue> fields) {
    String form = TrelloCustomFieldRequest.encodeFields(fields);
    // A single trailing '&' is dropped, so "name=a&desc=b&" becomes "name=a&desc=b".
    return form.endsWith("&") ? form.substring(0, form.length() - 1) : form;
  }

  /**
   * The system tables: trelloadoListTables (sys_tables), trelloadoListColumns (sys_tablecolumns, for the
   * TableName the WHERE gives), coreListIndexes (sys_indexes, through SqlUtils.getIndexInfo) and
   * trelloadoTestConnection (sys_connect: one request for the member of the token).
   */
  List<Row> system(Table table, String op, Filter filter) throws ProviderException {
    RequestParameters inputs = new RequestParameters();
    // Only equalities joined by AND become inputs, so a TableName given inside an OR is ignored
    // and tableName stays null.
    Table.addInputs(inputs, filter);
    String tableName = inputs.get("TableName");
    List<Row> rows = new ArrayList<Row>();
    try {
      if (op.equals("trelloadoListTables")) {
        // The cast requires a ConnectionSession; any failure other than a ProviderException is
        // wrapped by the catch below, with the op as its code.
        TableInfo[] tables = ((ConnectionSession) connection).listTables(null, null, tableName);
        for (int i = 0; i < tables.length; i++) {
          Row row = new Row();
          // Ids are numbered from 1 in the order listTables returns the tables.
          row.set("Id", String.valueOf(i + 1));
          row.set("SchemaName", tables[i].getSchema());
          row.set("CatalogName", tables[i].getCatalog());
          row.set("Type", tables[i].getType());
          row.set("TableName", tables[i].getName());
          row.set("TableType#", tables[i].getType());
          rows.add(row);
        }
      } else if (op.equals("trelloadoListColumns") || op.equals("coreListIndexes")) {
        List<String> names = new ArrayList<String>();
        // A given TableName is passed through Table.load, so the rows carry the script's title
        // rather than the spelling from the WHERE; without a TableName, every listed table is
        // covered.
        if (tableName != null)
          names.add(Table.load(tableName, connection, null).name);
        else
          for (TableInfo info : ((ConnectionSession) connection).listTables(null, null, null))
            names.add(info.getName());
        for (String name : names) {
          if (op.equals("coreListIndexes")) {
            for (ColumnInfo index : SqlUtils.getIndexInfo((HttpConnection) connection, null, null, name)) {
              Row row = new Row();
              row.set("IndexName", index.indexName);
              row.set("ColumnName", index.getName());
              row.set("CatalogName", index.getCatalog());
              row.set("SchemaName", index.getSchema());
              row.set("TableName", index.getTable());
              row.set("IsUnique", String.valueOf(index.unique));
              row.set("IsPrimary", String.valueOf(index.isKey()));
              row.set("Type", String.valueOf(index.indexType));
              row.set("SortOrder", index.sortOrder);
              rows.add(row);
            }
            // Index rows replace column rows for this op, so the column loop is skipped.
            continue;
          }
          for (ColumnInfo column : Table.load(name, connection, null).definition.getColumns()) {
            Row row = new Row();
            row.set("TableName", name);
            row.set("ColumnName", column.getName());
            row.set("IsKey", String.valueOf(column.isKey()));
            row.set("SystemDataType", column.getTypeName());
            // A column is reported read only when it has neither of the two attributes that
            // change() sends a column by.
            row.set("IsReadOnly", String.valueOf(StringUtil.isNullOrEmpty(column.getAttribute("other:requestXPath"))
                && StringUtil.isNullOrEmpty(column.getAttribute("customFieldId"))));
            row.set("Description", column.getDescription());
            rows.add(row);
          }
        }
      } else {
        RequestSettings http = new RequestSettings(connection, connection.getLogger());
        http.setAuthorization(TrelloAuth.getAuthorization(authContext()));
        // A single GET for the token's member, asking only for its id and username.
        http.setUrl(RequestSettings.TRELLO_API + "members/me?fields=id,username");
        Object me = JsonRowReader.parse(new HttpExecutor().send(new HttpRequest(http), "GET"));
        Row row = new Row();
        row.set("Success", "true");
        // MemberId is the id of the JSON answer when it is an object, and null otherwise.
        row.set("MemberId", me instanceof org.json.JSONObject ? ((org.json.JSONObject) me).optString("id") : null);
        rows.add(row);
      }
    } catch (ProviderException e) {
      // A ProviderException is rethrown unchanged; any other failure becomes a ConnectorException
      // whose code is the op name.
      throw e;
    } catch (Exception e) {
      throw new ConnectorException(op, StringUtil.getMessage(e), e);
    }
    return rows;
  }

  private OperationContext authContext() {
    // The context holds only the connection, which is what authorization and procedures read from
    // it here.
    OperationContext context = new OperationContext();
    context.put("connection", connection);
    return context;
  }

  /**
   * EXEC: runs the procedure's script (NAME.RSB) with the inputs given, after checking its required ones and
   * applying its defaults; the rows are its outputs.
   */
  private ResultData exec(QueryStatement statement) throws ProviderException {
    String name = statement.getTableName();
    String text = ScriptRegistry.getTrello().getScript(name + ".rsb");
    if (text == null)
      throw new ConnectorException("SQLParser", "Procedure not found: " + name + ".");
    ScriptNode script = ScriptContext.parse(text);
    ScriptNode info = script.child("rsb:info");
    OperationContext context = authContext();
    for (int i = 0; i < statement.getColumns().size(); i++) {
      // The '@' is removed from parameter names, so "@BoardId" is stored as the input BoardId.
      String input = statement.getColumns().get(i).getName().replace("@", "");
      ParamValue value = statement.getValues().get(i).getValue();
      // a stream given as a parameter is the procedure's stream input
      if (value.getObject() instanceof InputStream || value.getObject() instanceof OutputStream)
        context.put("stream:" + input, value.getObject());
      else
        context.put(input, value.getString(null));
    }
    // Defaults are applied before the required check, so a default satisfies a required input; an
    // empty string counts as missing for both.
    for (ScriptNode input : info.getChildren()) {
      String inputName = input.getAttribute("name");
      if (!input.getName().equals("input"))
        continue;
      if (StringUtil.isNullOrEmpty(context.getString(inputName)) && input.getAttribute("default") != null)
        context.put(inputName, input.getAttribute("default"));
      if ("true".equalsIgnoreCase(input.getAttribute("required")) && StringUtil.isNullOrEmpty(context.getString(inputName)))
        throw new ConnectorException("500", "The input " + inputName + " of " + name + " is required.");
    }
    ScriptContext runner = new ScriptContext(script, null);
    // The op copies the current script item's attributes, such as operationName and
    // constraintType, into the procedure's context; a procedure whose item sets a constraintType
    // must also pass the read-only check before TrelloProcedures runs it.
    runner.addOp("trelloadoExecuteOperation", (c, push) -> {
      for (Object attr : c.getCurrentItem().getIndexMap().keySet())
        context.put((String) attr, c.getCurrentItem().getAttribute((String) attr));
      if (!StringUtil.isNullOrEmpty(context.getString("constraintType")))
        checkWritable(name);
      Table.wrap(() -> TrelloProcedures.run(context.getString("operationName"), context, connection));
    });
    runner.addOp("coreClearMetadataCache", (c, push) -> Table.clearCache(context));
    // This op always throws, whatever the script passes to it.
    runner.addOp("coreInstallLicense", (c, push) -> {
      throw new ConnectorException("500", "A licence cannot be installed or activated here: the licence check refuses every key.");
    });
    runner.run();

    // The result columns are the declared outputs in declaration order, followed by any other
    // names the result rows hold, each name appearing once.
    List<String> outputs = new ArrayList<String>();
    for (ScriptNode output : info.getChildren())
      if (output.getName().equals("output"))
        outputs.add(output.getAttribute("name"));
    for (Row row : context.getResults())
      for (String output : row.getNames())
        if (StringUtil.indexOf(outputs.toArray(new String[0]), output) < 0)
          outputs.add(output);
    ResultData data = new ResultData(outputs.toArray(new String[0]));
    // There is one result row per row the procedure committed, with its values in the column order
    // built above.
    for (Row row : context.getResults()) {
      Object[] values = new Object[outputs.size()];
      for (int i = 0; i < values.length; i++)
        values[i] = row.get(outputs.get(i));
      data.addRow(values);
    }
    return data;
  }

  /**
   * trelloadoSelect: the rows of the table for the filter, each with a value for every column.
   */
  List<Row> select(Table table, Filter filter, boolean linked) throws ProviderException {
    Settings settings = new Settings();
    // The connection inputs are the starting settings, which processQuery below works on together
    // with the query.
    for (String name : CONNECTION_INPUTS.split(","))
      settings.put(name, connection.getProperty(name));
    Query query = new Query(new QuerySource(table.definition, null), filter);
    TrelloBoardConnector connector = new TrelloBoardConnector(settings, new Context());
    connector.processQuery(query, null, null, table.name, null);

    RequestParameters request = new RequestParameters();
    for (String name : settings.getNames())
      request.set(name, settings.getValue(name));
    HeaderEndpoint endpoint = new HeaderEndpoint();
    endpoint.tableName = table.name;
    // Only equality conditions with a value reach the request and the endpoint criteria; every
    // other condition is left for matches() in execute.
    for (FieldValue field : connector.fields.values()) {
      if (field.getComparison() == Operator.EQUAL && field.getValue() != null) {
        request.set(field.getName(), field.getValue());
        endpoint.criteria.put(field.getName(), field);
      }
    }
    // When linked is true the link lookup is skipped, so the per-parent calls below read directly
    // instead of following the link again.
    ArrayList<Link> links = linked ? new ArrayList<Link>() : connector.getLinks(table.name);
    if (!links.isEmpty()) {
      // Only the first link is followed.
      Link link = links.get(0);
      Table parent = Table.load(link.getReferencedTable(), connection, null);
      List<Row> rows = new ArrayList<Row>();
      // For each parent row, read without a filter, the caller's filter is AND-ed with an equality
      // of the link parameter to that row's referenced column, and the rows of all parents are
      // concatenated.
      for (Row parentRow : parent.run("GET", null, null, null, this)) {
        String value = parentRow.get(link.getReferencedColumn());
        Filter byParent = new Filter(link.getParameter(), Operator.EQUAL, value);
        rows.addAll(select(table, filter == null ? byParent : new CompositeFilter(Operator.And, filter, byParent), true));
      }
      return rows;
    }

    ProcessingContext context = new ProcessingContext();
    context.put("connection", connection);
    context.put("table", table.name);
    context.put("columns", table.definition.getColumns());
    context.put("request", request);
    context.put("endpoint", endpoint);
    context.put("query", query);
    // The attributes set by the script's op item, which run() copies into table.attributes, are
    // handed to the processor here.
    for (String name : table.attributes.getNames())
      context.put(name, table.attributes.getValue(name));
    RequestParameters options = new RequestParameters();
    options.set("token", connection.getProperty("Token"));
    // The processor reads the rows using these context entries and the token option, and leaves
    // them in context.getRows().
    context.execute(new CardRecordProcessor(), options);

    // a mirrored column (other:mirror), which the answer does not hold, takes the value of the input when one is given
    for (Row row : context.getRows())
      for (ColumnInfo column : table.definition.getColumns())
        if ("true".equalsIgnoreCase(column.getAttribute("other:mirror")) && !StringUtil.isNullOrEmpty(request.get(column.getName())))
          row.set(column.getName(), request.get(column.getName()));
    return context.getRows();
  }

  /**
   * Whether the row meets the filter; a condition on no known value does not hold.
   */
  static boolean matches(Filter filter, Row row) {
    // A null filter keeps every row.
    if (filter == null)
      return true;
    if (filter instanceof CompositeFilter) {
      CompositeFilter composite = (CompositeFilter) filter;
      boolean left = matches(composite.getLeft(), row);
      // Or short-circuits on a true left side; every other composite operator is treated as And.
      return composite.getOperator() == Operator.Or ? left || matches(composite.getRight(), row) : left && matches(composite.getRight(), row);
    }
    if (filter.getColumn() == null)
      return true;
    String value = row.get(filter.getColumn());
    String wanted = filter.getValue();
    switch (filter.getOperator()) {
      case IS:
        // IS holds for a null or empty value, and IS_NOT for any non-empty one.
        return value == null || value.isEmpty();
      case IS_NOT:
        return value != null && !value.isEmpty();
      case IN:
      case NOT_IN:
        boolean found = false;
        // The wanted value is a comma-separated list, and each item is compared with compare();
        // for example, value "3" is found in "1,3.0" because the two compare as equal numbers.
        for (String item : StringUtil.splitBy(wanted, ","))
          found |= value != null && compare(value, item) == 0;
        return found == (filter.getOperator() == Operator.IN);
      case LIKE:
      case NOT_LIKE:
        // A null value or pattern never matches, so it fails LIKE and passes NOT LIKE.
        boolean like = value != null && wanted != null && likePattern(wanted).matcher(value).matches();
        return like == (filter.getOperator() == Operator.LIKE);
      default:
        break;
    }
    // For the ordinary comparisons a missing value on either side makes the condition false,
    // NOT_EQUAL included.
    if (value == null || wanted == null)
      return false;
    int c = compare(value, wanted);
    switch (filter.getOperator()) {
      case EQUAL: return c == 0;
      case NOT_EQUAL: return c != 0;
      case SMALLER: return c < 0;
      case SMALLER_EQUAL: return c <= 0;
      case BIGGER: return c > 0;
      case BIGGER_EQUAL: return c >= 0;
      default: return false;
    }
  }

  static Pattern likePattern(String like) {
    StringBuilder regex = new StringBuilder();
    // % becomes .*, _ becomes a single character, and every other character is quoted literally;
    // for example, "a_c%" matches "ABCdef".
    for (char ch : like.toCharArray())
      regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
    // Matching ignores case, and DOTALL lets % and _ span line breaks.
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  }

  /**
   * Compares two values as numbers when both are, else as text without regard to case; null first.
   */
  static int compare(String a, String b) {
    // Null sorts before any value, and two nulls are equal.
    if (a == null || b == null)
      return a == null ? (b == null ? 0 : -1) : 1;
    try {
      // When both values parse as doubles they compare as numbers, so "10" sorts after "9"; if
      // either does not parse, both compare as text ignoring case.
      return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
    } catch (NumberFormatException e) {
      return a.compareToIgnoreCase(b);
    }
  }

  private static void sort(List<Row> rows, List<QueryStatement.OrderItem> order, Table table) throws ConnectorException {
    if (order == null || order.isEmpty())
      return;
    Comparator<Row> comparator = null;
    for (QueryStatement.OrderItem item : order) {
      // Each ORDER BY column is resolved through table.column, which throws for an unknown name,
      // and the comparators are chained in ORDER BY order.
      String name = table.column(item.column.getName()).getName();
      Comparator<Row> next = (x, y) -> compare(x.get(name), y.get(name));
      next = item.descending ? next.reversed() : next;
      comparator = comparator == null ? next : comparator.thenComparing(next);
    }
    // List.sort is stable, so rows that compare equal keep the order they were read in.
    rows.sort(comparator);
  }

  private static ResultData toData(QueryStatement statement, Table table, List<Row> rows) throws ConnectorException {
    List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    List<String> labels = new ArrayList<String>();
    QueryStatement.Projection projection = statement.getProjection();
    // A table with no defined columns takes its columns from the first row's names; these are
    // added to the definition itself, so later calls see them too.
    if (table.definition.getColumns().isEmpty() && !rows.isEmpty())
      for (String name : rows.get(0).getNames())
        table.definition.getColumns().add(new ColumnInfo(name));
    if (projection == null || projection.isSelectAll()) {
      for (ColumnInfo column : table.definition.getColumns()) {
        columns.add(column);
        labels.add(column.getName());
      }
    } else {
      for (NameExpr name : projection.getColumns()) {
        ColumnInfo column = table.column(name.getName());
        columns.add(column);
        // An alias, when given, becomes the column label, while the value is still read under the
        // column's own name.
        labels.add(StringUtil.isNullOrEmpty(name.getAlias()) ? column.getName() : name.getAlias());
      }
    }
    String[] names = labels.toArray(new String[0]);
    int[] types = new int[names.length];
    for (int i = 0; i < types.length; i++)
      types[i] = columns.get(i).getDataType() == 0 ? Types.VARCHAR : columns.get(i).getDataType();
    ResultData data = new ResultData(names, types);
    for (Row row : rows) {
      Object[] values = new Object[names.length];
      for (int i = 0; i < values.length; i++)
        values[i] = row.get(columns.get(i).getName());
      data.addRow(values);
    }
    return data;
  }

  /**
   * A table: its definition (name, inputs and columns), the attributes its script sets, and the script.
   */
  static class Table {
    /** The parsed scripts, by upper-case table name: the metadata cache that SYS_CLEARMETADATACACHE clears. */
    private static final java.util.concurrent.ConcurrentHashMap<String, ScriptNode> SCRIPTS = new java.util.concurrent.ConcurrentHashMap<String, ScriptNode>();
    /**
     * Each of these ops is registered on every script run; the script decides which one, if any,
     * to call.
     */
    private static final String[] OPS = { "trelloadoSelect", "trelloadoInsert", "trelloadoUpdate", "trelloadoDelete",
        "trelloadoListTables", "trelloadoListColumns", "coreListIndexes", "trelloadoTestConnection" };

    String name;
    TableDefinition definition;
    Settings attributes = new Settings();
    ScriptNode script;

    /**
     * Loads the table; the equalities of the filter that must all hold are its inputs, beside the connection's.
     */
    static Table load(String name, ConnectorConnection connection, Filter filter) throws ConnectorException {
      // A new Table and its inputs are built on every call; only the parsed script is reused from
      // the cache.
      Table table = new Table();
      RequestParameters properties = new RequestParameters();
      // The connection inputs are set first, then the equalities from the filter.
      for (String input : CONNECTION_INPUTS.split(","))
        properties.set(input, connection.getProperty(input));
      addInputs(properties, filter);
      String text = ScriptRegistry.getTrello().getScript(name + ".rsd");
      // Cards has no script here: it gets fixed URL settings and a TrelloCardsTable whose columns
      // are loaded with authorized settings, and it returns with a null script, so run()
      // dispatches its ops directly.
      if (name.equalsIgnoreCase("Cards")) {
        properties.set("other:insertUrl", "cards/");
        properties.set("other:keyColumn", "CardId");
        properties.set("other:customfieldupdateurl", "cards/{0}/customField/{1}/item");
        TrelloCardsTable cards = new TrelloCardsTable();
        cards.tableName = "Cards";
        cards.properties = properties;
        RequestSettings http = new RequestSettings(connection, connection.getLogger());
        OperationContext auth = new OperationContext();
        auth.put("connection", connection);
        http.setAuthorization(TrelloAuth.getAuthorization(auth));
        cards.loadColumns(http);
        table.definition = cards;
        table.name = "Cards";
        return table;
      }
      if (text == null)
        throw new ConnectorException("SQLParser", "Table not found: " + name + ".");
      // parseOrNull returns null when parsing fails, and ConcurrentHashMap.computeIfAbsent records
      // no mapping for null, so a failed parse is not cached and the parse on the next line
      // rethrows its error.
      table.script = SCRIPTS.computeIfAbsent(name.toUpperCase(), n -> parseOrNull(text));
      if (table.script == null)
        table.script = ScriptContext.parse(text);
      ScriptNode info = table.script.child("rsb:info");
      // The table's name is the script's title, not the name it was looked up by.
      table.name = info.getAttribute("title");
      table.definition = new TableDefinition(table.name, properties);
      // The info attributes are written into the same properties object the definition holds, so
      // the definition sees them even though it was built first.
      for (NodeAttribute attribute : info.attributes.values())
        properties.set(attribute.getName(), attribute.getValue());
      for (ScriptNode attr : info.getChildren()) {
        if (!attr.getName().equals("attr"))
          continue;
        // Each attr child becomes a column: key flag, name, type (default "string"), internal
        // name, filterable flag and description.
        ColumnInfo column = new ColumnInfo("true".equalsIgnoreCase(attr.getAttribute("key")), attr.getAttribute("name"),
            StringUtil.defaultIfEmpty(attr.getAttribute("xs:type"), "string"), attr.getAttribute("other:internalname"),
            "true".equalsIgnoreCase(attr.getAttribute("other:filterable")), "", attr.getAttribute("desc"));
        // Every attribute is also copied onto the column, so change(), system() and select() can
        // read attributes such as other:requestXPath, customFieldId and other:mirror.
        for (NodeAttribute attribute : attr.attributes.values())
          column.setAttribute(attribute.getName(), attribute.getValue());
        table.definition.getColumns().add(column);
      }
      return table;
    }

    static void addInputs(RequestParameters properties, Filter filter) {
      // The method recurses through non-Or composites and skips any Or subtree, so WHERE
      // BoardId='b' AND Name LIKE 'x%' yields only BoardId, and an OR yields nothing.
      if (filter instanceof CompositeFilter && filter.getOperator() != Operator.Or) {
        addInputs(properties, ((CompositeFilter) filter).getLeft());
        addInputs(properties, ((CompositeFilter) filter).getRight());
      } else if (filter != null && filter.getColumn() != null && filter.getOperator() == Operator.EQUAL && filter.getValue() != null) {
        properties.set(filter.getColumn(), filter.getValue());
      }
    }

    /** The id of the row a write op changed (or added). */
    String changed(List<Row> rows) {
      // Only the first row's "id" is used; with no rows the result is null.
      return rows.isEmpty() ? null : rows.get(0).get("id");
    }

    ColumnInfo column(String name) throws ConnectorException {
      // Lookup ignores case, so the returned column gives the table's own spelling of the name.
      for (ColumnInfo column : definition.getColumns())
        if (column.getName().equalsIgnoreCase(name))
          return column;
      throw new ConnectorException("SQLParser", "Unrecognized column [" + name + "] in query for table [" + this.name + "].");
    }

    /**
     * Runs the script's part for the method through a ScriptContext (Cards, which has no script, runs the op
     * of the method): the rsb:set attributes it meets become the table's, and each op it calls runs here.
     */
    List<Row> run(String method, Filter filter, Map<String, String> values, String id, TrelloAdoProvider provider) throws ProviderException {
      // Without a script, GET maps to select, POST to insert, MERGE to update and any other method
      // to delete.
      if (script == null)
        return runOp(method.equals("GET") ? "trelloadoSelect" : method.equals("POST") ? "trelloadoInsert" : method.equals("MERGE") ? "trelloadoUpdate" : "trelloadoDelete",
            filter, values, id, provider);
      List<Row> rows = new ArrayList<Row>();
      // A one-element array lets the op callbacks record that they ran.
      boolean[] ran = { false };
      ScriptContext context = new ScriptContext(script, null);
      context.setMethod(method);
      for (String op : OPS) {
        context.addOp(op, (c, push) -> {
          ran[0] = true;
          // The calling item's attributes are copied into the table's attributes before the op
          // runs, so select() passes them on to the processor.
          for (Object attr : c.getCurrentItem().getIndexMap().keySet())
            attributes.put((String) attr, c.getCurrentItem().getAttribute((String) attr));
          wrap(() -> rows.addAll(runOp(op, filter, values, id, provider)));
        });
      }
      context.run();
      // If the script's part for this method calls none of the ops, the method is refused.
      if (!ran[0])
        throw new ConnectorException("500", "The table " + name + " does not support " + method + ".");
      return rows;
    }

    private List<Row> runOp(String op, Filter filter, Map<String, String> values, String id, TrelloAdoProvider provider) throws ProviderException {
      if (op.equals("trelloadoSelect"))
        return provider.select(this, filter, false);
      if (op.equals("trelloadoInsert") || op.equals("trelloadoUpdate") || op.equals("trelloadoDelete")) {
        // A write op returns a single row whose id is the one change() returns.
        Row changed = new Row();
        changed.set("id", provider.change(this, op, values, id));
        List<Row> rows = new ArrayList<Row>();
        rows.add(changed);
        return rows;
      }
      // Every op that is neither a select nor a write is answered by system().
      return provider.system(this, op, filter);
    }

    /** Work of an op that may fail with a ProviderException. */
    interface Work {
      void run() throws ProviderException;
    }

    /**
     * Runs the work, passing its failure on as the ConnectorException a script step may throw.
     */
    static void wrap(Work work) throws ConnectorException {
      try {
        // The work's ConnectorException is rethrown unchanged; any other ProviderException is
        // rebuilt keeping its code and message, with the original as the cause.
        work.run();
      } catch (ConnectorException e) {
        throw e;
      } catch (ProviderException e) {
        throw new ConnectorException(e.getCode(), e.getMessage(), e);
      }
    }

    /**
     * The script with each attribute once in its tag (the first stays), as an XML parser needs it.
     */
    static String wellFormed(String text) {
      Matcher tag = Pattern.compile("<[^<>]+>").matcher(text);
      StringBuffer out = new StringBuffer();
      while (tag.find()) {
        String t = tag.group();
        Matcher attr = Pattern.compile("\\s([\\w:.-]+)=\"[^\"]*\"").matcher(t);
        StringBuffer fixed = new StringBuffer();
        List<String> seen = new ArrayList<String>();
        while (attr.find()) {
          boolean again = seen.contains(attr.group(1));
          seen.add(attr.group(1));
          attr.appendReplacement(fixed, again ? "" : Matcher.quoteReplacement(attr.group()));
        }
        attr.appendTail(fixed);
        tag.appendReplacement(out, Matcher.quoteReplacement(fixed.toString()));
      }
      tag.appendTail(out);
      return out.toString();
    }

    static void clearCache(OperationContext context) {
      // An empty Name clears the whole cache; otherwise only the upper-case entry is removed,
      // which matches the key load() uses.
      String name = context.getString("Name");
      if (StringUtil.isNullOrEmpty(name))
        SCRIPTS.clear();
      else
        SCRIPTS.remove(name.toUpperCase());
      // The Success output is set before commit, so it is part of the committed row.
      context.setOutput("Success", "true");
      context.commit();
    }

    private static ScriptNode parseOrNull(String text) {
      // Returning null on a parse failure lets computeIfAbsent in load() skip caching the script.
      try {
        return ScriptContext.parse(text);
      } catch (ConnectorException e) {
        return null;
      }
    }
  }
}
