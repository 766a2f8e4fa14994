package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a result: its columns, and its rows, which go to the row sink.
 */
public class ResultBuilder {
  private final List<Column> columns = new ArrayList<Column>();
  private final RowSink sink;

  public ResultBuilder(RowSink sink) {
    this.sink = sink;
  }

  /**
   * The result's columns; add to the list to add columns.
   */
  public List<Column> getColumns() {
    return columns;
  }

  public RowSink getRowSink() {
    return sink;
  }
}
