package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * The context an operation (stored procedure) runs in: its inputs and objects (such as "connection" and
 * "stream:FileStream") are its values; it sets outputs and commits them as a result row.
 */
public class OperationContext extends Context implements ExecContext {
  private Row output = new Row();
  private final List<Row> results = new ArrayList<Row>();

  public void setOutput(String name, String value) {
    output.set(name, value);
  }

  /**
   * Adds the outputs set so far as a result row and starts a new one.
   */
  public void commit() {
    results.add(output);
    output = new Row();
  }

  public List<Row> getResults() {
    return results;
  }
}
