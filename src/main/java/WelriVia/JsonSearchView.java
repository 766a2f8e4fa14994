package WelriVia;

import java.util.ArrayList;

/**
 * A JSON document seen as its records, for looking values up.
 */
public class JsonSearchView extends JsonDocument {

  public JsonSearchView(JsonRowReader reader) {
    super(reader);
  }

  public ArrayList<JsonRecord> getRecords() {
    ArrayList<JsonRecord> records = new ArrayList<JsonRecord>();
    for (Row row : rows)
      records.add((JsonRecord) row);
    return records;
  }
}
