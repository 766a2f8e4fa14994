package WelriVia;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Builds a result: its columns, and its rows, which go to the row sink (by default kept in the builder).
 */
public class ResultBuilder {
  private final List<Column> columns = new ArrayList<Column>();
  private final List<Vector> rows = new ArrayList<Vector>();
  private Column[] sinkColumns;
  private final RowSink sink;

  public ResultBuilder() {
    this.sink = new RowSink() {
      public void setColumns(Column[] c) {
        sinkColumns = c;
      }

      public void addRow(Vector values) {
        rows.add(values);
      }
    };
  }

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

  /**
   * The columns given to the default sink.
   */
  public Column[] getSinkColumns() {
    return sinkColumns;
  }

  /**
   * The rows given to the default sink.
   */
  public List<Vector> getRows() {
    return rows;
  }
}
