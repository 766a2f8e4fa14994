package WelriVia;

import java.io.StringReader;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 Runs SQL against Trello on a connection. A table is a script of ScriptRegistry.getTrello() (NAME.RSD),
 or Cards (TrelloCardsTable): its columns come from the script's rsb:info, and the script's part for the
 statement runs as written: its rsb:set attributes, then the op its rsb:call or rsb:push names. The op
 trelloadoSelect reads the rows through CardRecordProcessor, board by board (or through the other table)
 where TrelloBoardConnector links the table; the rest of the WHERE, ORDER BY, LIMIT and the projection are
 applied to the rows here.
 */
public class TrelloAdoProvider {
  private static final String CONNECTION_INPUTS = "BoardId,OrganizationId,MemberId,IncludeCustomFields,IncludeOrganizationBoards";

  private final ConnectorConnection connection;

  public TrelloAdoProvider(ConnectorConnection connection) {
    this.connection = connection;
  }

  /**
   Runs one SQL statement and returns its rows.
   */
  public dib execute(String sql) throws ProviderException {
    QueryStatement statement = SqlParser.parse(sql);
    if (statement.getType() != StatementType.SELECT)
      throw new ConnectorException("SQLParser", "Only SELECT statements are supported: " + sql);
    Filter filter = Filter.from(statement.getWhere());
    Table table = Table.load(statement.getTableName(), connection, filter);
    List<Row> rows = table.run("GET", filter, this);
    List<Row> kept = new ArrayList<Row>();
    for (Row row : rows)
      if (matches(filter, row))
        kept.add(row);
    sort(kept, statement.getOrderBy(), table);
    if (statement.getLimit() != null && kept.size() > statement.getLimit())
      kept = kept.subList(0, statement.getLimit());
    return toData(statement, table, kept);
  }

  /**
   trelloadoSelect: the rows of the table for the filter, each with a value for every column.
   */
  List<Row> select(Table table, Filter filter, boolean linked) throws ProviderException {
    Settings settings = new Settings();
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
    for (FieldValue field : connector.fields.values()) {
      if (field.getComparison() == Operator.EQUAL && field.getValue() != null) {
        request.set(field.getName(), field.getValue());
        endpoint.criteria.put(field.getName(), field);
      }
    }
    ArrayList<Link> links = linked ? new ArrayList<Link>() : connector.getLinks(table.name);
    if (!links.isEmpty()) {
      Link link = links.get(0);
      Table parent = Table.load(link.getReferencedTable(), connection, null);
      List<Row> rows = new ArrayList<Row>();
      for (Row parentRow : parent.run("GET", null, this)) {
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
    for (String name : table.attributes.getNames())
      context.put(name, table.attributes.getValue(name));
    RequestParameters options = new RequestParameters();
    options.set("token", connection.getProperty("Token"));
    context.execute(new CardRecordProcessor(), options);

    // a column that the answer does not hold, such as a mirrored input, takes the value of the input
    for (Row row : context.getRows())
      for (ColumnInfo column : table.definition.getColumns())
        if (row.getObject(column.getName()) == null && request.get(column.getName()) != null)
          row.set(column.getName(), request.get(column.getName()));
    return context.getRows();
  }

  /**
   Whether the row meets the filter; a condition on no known value does not hold.
   */
  static boolean matches(Filter filter, Row row) {
    if (filter == null)
      return true;
    if (filter instanceof CompositeFilter) {
      CompositeFilter composite = (CompositeFilter) filter;
      boolean left = matches(composite.getLeft(), row);
      return composite.getOperator() == Operator.Or ? left || matches(composite.getRight(), row) : left && matches(composite.getRight(), row);
    }
    if (filter.getColumn() == null)
      return true;
    String value = row.get(filter.getColumn());
    String wanted = filter.getValue();
    switch (filter.getOperator()) {
      case IS:
        return value == null || value.isEmpty();
      case IS_NOT:
        return value != null && !value.isEmpty();
      case IN:
      case NOT_IN:
        boolean found = false;
        for (String item : StringUtil.splitBy(wanted, ","))
          found |= value != null && compare(value, item) == 0;
        return found == (filter.getOperator() == Operator.IN);
      case LIKE:
      case NOT_LIKE:
        boolean like = value != null && wanted != null && likePattern(wanted).matcher(value).matches();
        return like == (filter.getOperator() == Operator.LIKE);
      default:
        break;
    }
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

  private static Pattern likePattern(String like) {
    StringBuilder regex = new StringBuilder();
    for (char ch : like.toCharArray())
      regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  }

  /**
   Compares two values as numbers when both are, else as text without regard to case; null first.
   */
  static int compare(String a, String b) {
    if (a == null || b == null)
      return a == null ? (b == null ? 0 : -1) : 1;
    try {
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
      String name = table.column(item.column.getName()).getName();
      Comparator<Row> next = (x, y) -> compare(x.get(name), y.get(name));
      next = item.descending ? next.reversed() : next;
      comparator = comparator == null ? next : comparator.thenComparing(next);
    }
    rows.sort(comparator);
  }

  private static dib toData(QueryStatement statement, Table table, List<Row> rows) throws ConnectorException {
    List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    List<String> labels = new ArrayList<String>();
    QueryStatement.Projection projection = statement.getProjection();
    if (projection == null || projection.isSelectAll()) {
      for (ColumnInfo column : table.definition.getColumns()) {
        columns.add(column);
        labels.add(column.getName());
      }
    } else {
      for (NameExpr name : projection.getColumns()) {
        ColumnInfo column = table.column(name.getName());
        columns.add(column);
        labels.add(StringUtil.isNullOrEmpty(name.getAlias()) ? column.getName() : name.getAlias());
      }
    }
    String[] names = labels.toArray(new String[0]);
    int[] types = new int[names.length];
    for (int i = 0; i < types.length; i++)
      types[i] = columns.get(i).getDataType() == 0 ? Types.VARCHAR : columns.get(i).getDataType();
    dib data = new dib(names, types);
    for (Row row : rows) {
      Object[] values = new Object[names.length];
      for (int i = 0; i < values.length; i++)
        values[i] = row.get(columns.get(i).getName());
      data.addRow(values);
    }
    return data;
  }

  /**
   A table: its definition (name, inputs and columns), the attributes its script sets, and the script.
   */
  static class Table {
    String name;
    TableDefinition definition;
    Settings attributes = new Settings();
    Element script;

    /**
     Loads the table; the equalities of the filter that must all hold are its inputs, beside the connection's.
     */
    static Table load(String name, ConnectorConnection connection, Filter filter) throws ConnectorException {
      Table table = new Table();
      RequestParameters properties = new RequestParameters();
      for (String input : CONNECTION_INPUTS.split(","))
        properties.set(input, connection.getProperty(input));
      addInputs(properties, filter);
      String text = ScriptRegistry.getTrello().getScript(name + ".rsd");
      if (text == null && !name.equalsIgnoreCase("Cards"))
        throw new ConnectorException("SQLParser", "Table not found: " + name + ".");
      if (name.equalsIgnoreCase("Cards")) {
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
      table.script = parse(text);
      Element info = (Element) table.script.getElementsByTagName("rsb:info").item(0);
      table.name = info.getAttribute("title");
      table.definition = new TableDefinition(table.name, properties);
      NodeList attrs = info.getElementsByTagName("attr");
      for (int i = 0; i < attrs.getLength(); i++) {
        Element attr = (Element) attrs.item(i);
        ColumnInfo column = new ColumnInfo("true".equalsIgnoreCase(attr.getAttribute("key")), attr.getAttribute("name"),
            StringUtil.defaultIfEmpty(attr.getAttribute("xs:type"), "string"), attr.getAttribute("other:internalname"),
            "true".equalsIgnoreCase(attr.getAttribute("other:filterable")), "", attr.getAttribute("desc"));
        NamedNodeMap all = attr.getAttributes();
        for (int j = 0; j < all.getLength(); j++)
          column.setAttribute(all.item(j).getNodeName(), all.item(j).getNodeValue());
        table.definition.getColumns().add(column);
      }
      return table;
    }

    private static void addInputs(RequestParameters properties, Filter filter) {
      if (filter instanceof CompositeFilter && filter.getOperator() != Operator.Or) {
        addInputs(properties, ((CompositeFilter) filter).getLeft());
        addInputs(properties, ((CompositeFilter) filter).getRight());
      } else if (filter != null && filter.getColumn() != null && filter.getOperator() == Operator.EQUAL && filter.getValue() != null) {
        properties.set(filter.getColumn(), filter.getValue());
      }
    }

    ColumnInfo column(String name) throws ConnectorException {
      for (ColumnInfo column : definition.getColumns())
        if (column.getName().equalsIgnoreCase(name))
          return column;
      throw new ConnectorException("SQLParser", "Unrecognized column [" + name + "] in query for table [" + this.name + "].");
    }

    /**
     Runs the script's part for the method (the part with no method serves every method): its rsb:set
     attributes, then the op that its rsb:call or rsb:push names.
     */
    List<Row> run(String method, Filter filter, TrelloAdoProvider provider) throws ProviderException {
      if (script == null)
        return provider.select(this, filter, false);
      Element part = script;
      NodeList parts = script.getElementsByTagName("rsb:script");
      for (int i = 0; i < parts.getLength(); i++)
        if (method.equalsIgnoreCase(((Element) parts.item(i)).getAttribute("method")))
          part = (Element) parts.item(i);
      NodeList sets = script.getElementsByTagName("rsb:set");
      for (int i = 0; i < sets.getLength(); i++) {
        Element set = (Element) sets.item(i);
        if (set.getParentNode() == script || set.getParentNode() == part)
          attributes.put(set.getAttribute("attr"), set.getAttribute("value"));
      }
      String op = null;
      for (Node n = part.getFirstChild(); n != null && op == null; n = n.getNextSibling())
        if (n instanceof Element && ((Element) n).hasAttribute("op"))
          op = ((Element) n).getAttribute("op");
      if ("trelloadoSelect".equals(op))
        return provider.select(this, filter, false);
      throw new ConnectorException("500", "The operation " + op + " of table " + name + " is not supported.");
    }

    /**
     The script with each attribute value quoted and each attribute once in its tag (the first stays), as
     an XML parser needs them.
     */
    static String wellFormed(String text) {
      Matcher tag = Pattern.compile("<[^<>]+>").matcher(text);
      StringBuffer out = new StringBuffer();
      while (tag.find()) {
        String t = tag.group().replaceAll("(\\s[\\w:.-]+)=([^\\s\"'>/]+)", "$1=\"$2\"");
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

    private static Element parse(String text) throws ConnectorException {
      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(wellFormed(text))));
        return doc.getDocumentElement();
      } catch (Exception e) {
        throw new ConnectorException("500", "The script cannot be read: " + e.getMessage(), e);
      }
    }
  }
}
