package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of named values: the input of a write, or the answer it gives.
 */
public class DataTable {
  private final List<Row> rows = new ArrayList<Row>();

  public List<Row> getRows() {
    return rows;
  }

  public void addRow(Row row) {
    rows.add(row);
  }

  public int size() {
    return rows.size();
  }
}
