package WelriVia;

import java.util.Vector;

/**
 * Takes the rows of a result: first its columns, then each row's values in their order.
 */
public interface RowSink {
  void setColumns(Column[] columns);

  void addRow(Vector values) throws Exception;
}
