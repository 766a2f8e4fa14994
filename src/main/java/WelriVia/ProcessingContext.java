package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * The context a record processor runs in. Its values are the script's attributes (such as
 * RepeatElementXPath); its objects what the processor reads: "connection" (ConnectorConnection), "request"
 * and "options" (RequestParameters), "columns" (ColumnList), "query" (Query), "endpoint" (QueryBuilder),
 * "pageprovider" (PageProvider, set while a processor runs) and the value "table" (the table's name). The
 * rows a processor commits are kept in order.
 */
public class ProcessingContext extends Context {
  private Row currentRow = new Row();
  private final List<Row> rows = new ArrayList<Row>();

  public String getAttribute(String name) {
    return getValue(name);
  }

  /**
   * Runs a processor with the given options: it reads its first page, then each page it adds to the
   * page provider (the page is handed to it as the option "rows@next"), until none is left.
   */
  public void execute(BaseRecordProcessor processor, RequestParameters options) throws ProviderException {
    Object savedOptions = getObject("options");
    Object savedPages = getObject("pageprovider");
    PageProvider pages = new PageProvider();
    put("options", options);
    put("pageprovider", pages);
    try {
      options.set("rows@next", null);
      processor.initialize(this);
      processor.execute();
      String page;
      while ((page = pages.nextPage()) != null) {
        options.set("rows@next", page);
        processor.initialize(this);
        processor.execute();
      }
    } finally {
      put("options", savedOptions);
      put("pageprovider", savedPages);
    }
  }

  public Row getCurrentRow() {
    return currentRow;
  }

  public void setCurrentRow(Row row) {
    this.currentRow = row;
  }

  /**
   * Sets a value of the current row.
   */
  public void setValue(String name, String value) {
    currentRow.set(name, value);
  }

  /**
   * Adds a copy of the current row to the rows of the result.
   */
  public void commitRow() {
    rows.add(new Row(currentRow));
  }

  public List<Row> getRows() {
    return rows;
  }
}
