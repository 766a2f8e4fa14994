package WelriVia;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks values up in a JSON document by path: "/json" is the document, a name an object's member and "[n]"
 * the n-th item (from 1) of an array, as in "/json/[1]/url".
 */
public class JsonXPath {
  private boolean jsonMode = true;
  private Object document;
  private String xpath = "/json";

  /**
   * Documents are read as JSON; no other kind is read.
   */
  public void setJsonMode(boolean jsonMode) {
    this.jsonMode = jsonMode;
  }

  public void load(String text) throws ConnectorException {
    if (!jsonMode)
      throw new ConnectorException("500", "Only JSON documents can be read.");
    document = JsonRowReader.parse(text);
  }

  public boolean exists(String path) {
    return !find(path).isEmpty();
  }

  public void setXPath(String xpath) {
    this.xpath = xpath;
  }

  /**
   * Returns the value at the current path as text (objects and arrays as JSON), or null when there is none.
   */
  public String getValue() {
    List<Object> found = find(xpath);
    if (found.isEmpty())
      return null;
    Object value = found.get(0);
    if (value == JSONObject.NULL)
      return null;
    return value instanceof JSONObject || value instanceof JSONArray ? value.toString() : String.valueOf(value);
  }

  private List<Object> find(String path) {
    return JsonRowReader.select(document, path, false);
  }
}
