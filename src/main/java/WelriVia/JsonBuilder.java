package WelriVia;

import org.json.JSONObject;

/**
 * Builds a JSON object from values put at paths such as "/json/value/text" ("/json" is the root).
 */
public class JsonBuilder {
  private final JSONObject root = new JSONObject();

  /**
   * Puts a value at the path, creating the objects on the way. An OBJECT value makes an empty object there
   * (kept if it exists); a STRING value is written as a string.
   */
  public void put(String path, String value, JsonValueType type) {
    String[] parts = path.split("/");
    JSONObject node = root;
    int start = 0;
    while (start < parts.length && (parts[start].isEmpty() || (start <= 1 && parts[start].equals("json"))))
      start++;
    int last = parts.length - 1;
    while (last >= start && parts[last].isEmpty())
      last--;
    for (int i = start; i < last; i++) {
      if (parts[i].isEmpty())
        continue;
      JSONObject child = node.optJSONObject(parts[i]);
      if (child == null) {
        child = new JSONObject();
        node.put(parts[i], child);
      }
      node = child;
    }
    if (last < start)
      return;
    if (type == JsonValueType.OBJECT) {
      if (node.optJSONObject(parts[last]) == null)
        node.put(parts[last], new JSONObject());
    } else {
      node.put(parts[last], value == null ? JSONObject.NULL : value);
    }
  }

  @Override
  public String toString() {
    return root.toString();
  }
}
