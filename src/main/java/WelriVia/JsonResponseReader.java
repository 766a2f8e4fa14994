package WelriVia;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the JSON answer of a request into rows: a row per node at the request's root path, each mapped
 * column read from its path, and the error an answer tells at the error paths.
 */
public class JsonResponseReader {
  private String[] errorMessagePaths = new String[0];
  private String[] errorStatusPaths = new String[0];

  public void setErrorPaths(String[] messagePaths, String[] statusPaths) {
    this.errorMessagePaths = messagePaths == null ? new String[0] : messagePaths;
    this.errorStatusPaths = statusPaths == null ? new String[0] : statusPaths;
  }

  /**
   * Adds the rows of the answer to the output; a row takes the values of the first input row for the
   * columns the answer does not give.
   */
  public void read(String json, RequestSettings request, DataTable output, DataTable input) throws ConnectorException {
    if (StringUtil.isNullOrEmpty(json) || json.trim().isEmpty())
      return;
    Object document = JsonRowReader.parse(json);
    checkError(document, "500");
    String rootPath = StringUtil.valueOrDefault(request.getRootPath(), "/json");
    for (Object node : JsonRowReader.select(document, rootPath)) {
      Row row = new JsonRecord();
      for (Map.Entry<String, String> e : request.getColumnXPaths().entrySet()) {
        String path = e.getValue();
        if (path.startsWith(rootPath))
          path = path.substring(rootPath.length());
        List<Object> found = JsonRowReader.select(node, "/json" + path, false);
        if (!found.isEmpty())
          row.set(e.getKey(), text(found.get(0)));
      }
      if (node instanceof JSONObject)
        JsonRowReader.flatten(node, "", "_", row);
      if (input != null && input.size() > 0) {
        Row in = input.getRows().get(0);
        for (String name : in.getNames()) {
          if (row.indexOf(name) < 0)
            row.set(name, in.getObject(name));
        }
      }
      output.addRow(row);
    }
  }

  /**
   * Fails with the error an answer (JSON text) tells at the error paths, if any; defaultStatus is the code
   * when no status path gives one.
   */
  public void checkError(String body, String defaultStatus) throws ConnectorException {
    if (body == null)
      return;
    String text = body.trim();
    if (!text.startsWith("{") && !text.startsWith("["))
      return;
    checkError(JsonRowReader.parse(text), defaultStatus);
  }

  private void checkError(Object document, String defaultStatus) throws ConnectorException {
    if (!(document instanceof JSONObject))
      return;
    for (String messagePath : errorMessagePaths) {
      List<Object> found = JsonRowReader.select(document, messagePath, false);
      if (found.isEmpty() || found.get(0) == JSONObject.NULL)
        continue;
      String status = defaultStatus;
      for (String statusPath : errorStatusPaths) {
        List<Object> code = JsonRowReader.select(document, statusPath, false);
        if (!code.isEmpty() && code.get(0) != JSONObject.NULL) {
          status = text(code.get(0));
          break;
        }
      }
      throw new ConnectorException(status, text(found.get(0)));
    }
  }

  private static String text(Object value) {
    if (value == null || value == JSONObject.NULL)
      return null;
    return value instanceof JSONObject || value instanceof JSONArray ? value.toString() : String.valueOf(value);
  }
}
