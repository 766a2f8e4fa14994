package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON document loaded through a reader, seen as its rows.
 */
public class JsonDocument {
  private final JsonRowReader reader;
  protected List<Row> rows = new ArrayList<Row>();

  public JsonDocument(JsonRowReader reader) {
    this.reader = reader;
  }

  public void load(String json) throws ConnectorException {
    rows = reader.read(json);
  }

  public List<Row> getRows() {
    return rows;
  }
}
