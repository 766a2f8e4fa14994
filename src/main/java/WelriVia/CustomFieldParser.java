package WelriVia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the custom fields of a board (the answer of boards/{id}/customFields) as fields: each node at the
 * row path gives one field with its plain values (id, name, type, ...) and, for each xpath mapping, the
 * JSON text found at that path of the node (such as the list options at "/json/options").
 */
public class CustomFieldParser {

  public List<FieldInfo> parse(String json, String rowXPath, Map<String, String> xpathMappings) throws ConnectorException {
    List<FieldInfo> fields = new ArrayList<FieldInfo>();
    for (Object node : JsonRowReader.select(JsonRowReader.parse(json), StringUtil.valueOrDefault(rowXPath, "/json"))) {
      if (!(node instanceof JSONObject))
        continue;
      JSONObject obj = (JSONObject) node;
      FieldInfo field = new FieldInfo();
      Iterator<String> keys = obj.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        Object value = obj.get(key);
        if (!(value instanceof JSONObject) && !(value instanceof JSONArray) && value != JSONObject.NULL)
          field.set(key, String.valueOf(value));
      }
      for (Map.Entry<String, String> mapping : xpathMappings.entrySet()) {
        List<Object> found = JsonRowReader.select(obj, mapping.getValue(), false);
        if (!found.isEmpty() && found.get(0) != JSONObject.NULL)
          field.set(mapping.getKey(), found.get(0).toString());
      }
      fields.add(field);
    }
    return fields;
  }
}
