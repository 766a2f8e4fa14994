package WelriVia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the rows of a JSON document: each node at the repeat element path (such as "/json" or "/json/200";
 * "/json" is the document, "[n]" the n-th item of an array) is a row; an array there gives a row per item.
 * Nested object names are joined with "_", items of an array of objects numbered, and an array of plain
 * values becomes one multi-valued field.
 */
public class JsonRowReader {
  private String repeatElementXPath = "/json";
  private String subRepeatElement;

  public JsonRowReader() {
  }

  public JsonRowReader(String repeatElementXPath) {
    setRepeatElementXPath(repeatElementXPath);
  }

  public void setRepeatElementXPath(String repeatElementXPath) {
    this.repeatElementXPath = StringUtil.isNullOrEmpty(repeatElementXPath) ? "/json" : repeatElementXPath;
  }

  /**
   * Sets the path, relative to each row, of an array of objects whose items each become a row of their own,
   * holding the row's values and the item's values named "path/name" (such as "checkItems/id").
   */
  public void setSubRepeatElement(String subRepeatElement) {
    this.subRepeatElement = subRepeatElement;
  }

  public List<Row> read(String json) throws ConnectorException {
    List<Row> rows = new ArrayList<Row>();
    for (Object node : select(parse(json), repeatElementXPath)) {
      JsonRecord row = new JsonRecord();
      row.node = node;
      flatten(node, "", "_", row);
      JSONArray subItems = subItems(node);
      if (subItems == null) {
        rows.add(row);
        continue;
      }
      String prefix = subPath();
      for (int i = 0; i < subItems.length(); i++) {
        JsonRecord subRow = new JsonRecord();
        for (String name : row.getNames())
          subRow.set(name, row.getObject(name));
        flatten(subItems.get(i), prefix, "_", subRow);
        flatten(subItems.get(i), prefix, "/", subRow);
        rows.add(subRow);
      }
    }
    return rows;
  }

  private JSONArray subItems(Object node) throws ConnectorException {
    if (StringUtil.isNullOrEmpty(subRepeatElement) || !(node instanceof JSONObject))
      return null;
    List<Object> found = select(node, "/json/" + subPath(), false);
    if (found.size() != 1 || !(found.get(0) instanceof JSONArray))
      return null;
    JSONArray items = (JSONArray) found.get(0);
    for (int i = 0; i < items.length(); i++) {
      if (!(items.get(i) instanceof JSONObject))
        return null;
    }
    return items;
  }

  /**
   * The sub repeat element's path relative to a row: a path that starts with the repeat element's own
   * name (such as "/cards/attachments/" under "/cards/") is taken from there.
   */
  private String subPath() {
    String sub = subRepeatElement.replaceAll("^/+|/+$", "");
    String[] repeat = repeatElementXPath.replaceAll("^/+|/+$", "").split("/");
    String last = repeat[repeat.length - 1];
    return !last.equals("json") && sub.startsWith(last + "/") ? sub.substring(last.length() + 1) : sub;
  }

  /**
   * Parses a JSON document: an object, an array or a plain value.
   */
  public static Object parse(String json) throws ConnectorException {
    try {
      return new JSONTokener(json == null ? "" : json).nextValue();
    } catch (JSONException e) {
      throw new ConnectorException("500", "Invalid JSON: " + e.getMessage(), e);
    }
  }

  /**
   * Returns the nodes at a path; an array found at the end gives its items.
   */
  public static List<Object> select(Object root, String path) {
    return select(root, path, true);
  }

  static List<Object> select(Object root, String path, boolean expandLast) {
    List<Object> nodes = new ArrayList<Object>();
    nodes.add(root);
    String[] parts = path.split("/");
    int start = 0;
    while (start < parts.length && parts[start].isEmpty())
      start++;
    if (start < parts.length && parts[start].equals("json"))
      start++;
    for (int i = start; i < parts.length; i++) {
      String part = parts[i];
      if (part.isEmpty())
        continue;
      List<Object> next = new ArrayList<Object>();
      for (Object node : nodes)
        step(node, part, next);
      nodes = next;
    }
    if (!expandLast)
      return nodes;
    List<Object> result = new ArrayList<Object>();
    for (Object node : nodes) {
      if (node instanceof JSONArray) {
        for (Object item : (JSONArray) node)
          result.add(item);
      } else if (node != null && node != JSONObject.NULL) {
        result.add(node);
      }
    }
    return result;
  }

  private static void step(Object node, String part, List<Object> out) {
    if (part.startsWith("[") && part.endsWith("]")) {
      int index = Integer.parseInt(part.substring(1, part.length() - 1).trim()) - 1;
      if (node instanceof JSONArray && index >= 0 && index < ((JSONArray) node).length())
        out.add(((JSONArray) node).get(index));
    } else if (node instanceof JSONArray) {
      for (Object item : (JSONArray) node)
        step(item, part, out);
    } else if (node instanceof JSONObject && ((JSONObject) node).has(part)) {
      out.add(((JSONObject) node).get(part));
    }
  }

  /**
   * Adds the values of a node to a row, named under the prefix.
   */
  static void flatten(Object node, String prefix, String separator, Row row) {
    if (node instanceof JSONObject) {
      JSONObject obj = (JSONObject) node;
      Iterator<String> keys = obj.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        flatten(obj.get(key), prefix.isEmpty() ? key : prefix + separator + key, "_", row);
      }
    } else if (node instanceof JSONArray) {
      JSONArray array = (JSONArray) node;
      boolean plain = true;
      for (int i = 0; i < array.length(); i++) {
        if (array.get(i) instanceof JSONObject || array.get(i) instanceof JSONArray)
          plain = false;
      }
      if (plain) {
        Vector<Object> values = new Vector<Object>();
        for (int i = 0; i < array.length(); i++)
          values.add(array.isNull(i) ? null : String.valueOf(array.get(i)));
        row.set(prefix.isEmpty() ? "value" : prefix, values);
      } else {
        for (int i = 0; i < array.length(); i++)
          flatten(array.get(i), prefix.isEmpty() ? String.valueOf(i) : prefix + "_" + i, "_", row);
      }
    } else {
      row.set(prefix.isEmpty() ? "value" : prefix, node == null || node == JSONObject.NULL ? null : String.valueOf(node));
    }
  }
}
