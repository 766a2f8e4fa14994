package WelriVia;

import java.util.List;

/**
 * Walks rows of the property schema: next moves to the following row, get reads a column of the current
 * one.
 */
public class PropertyReader {

  private final List<String[]> rows;
  private int index = -1;

  PropertyReader(List<String[]> rows) {
    this.rows = rows;
  }

  /**
   * Moves to the next row; false once there is none.
   */
  public boolean next() {
    if (index < rows.size())
      index++;
    return index < rows.size();
  }

  /**
   * Returns column i of the current row; a column past the row's end reads as "".
   */
  public String get(int i) {
    if (index < 0 || index >= rows.size())
      throw new IllegalStateException("No current row; call next() first.");
    String[] row = rows.get(index);
    return i < row.length ? row[i] : "";
  }

  /**
   * Whether the current row is shown to users; rows that are not are the hidden properties.
   */
  public boolean isVisible() {
    return "true".equalsIgnoreCase(get(PropertySchema.VISIBLE));
  }
}
