package WelriVia;

import java.util.Vector;

/**
 * The values of a result row, in the order of its columns.
 */
public interface RowData {
  Vector<Object> getValues();
}
