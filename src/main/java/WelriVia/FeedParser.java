package WelriVia;

/**
 * Reads the answer of a remote feed (see FeedUtils) line by line, pushing each item to the context, or
 * keeping the error an item tells.
 */
public class FeedParser {
  private final ScriptContext context;
  private String errorCode;
  private String errorMessage;

  public FeedParser(ScriptContext context) {
    this.context = context;
  }

  public void parseLine(String line) throws ConnectorException {
    if (line.trim().isEmpty())
      return;
    ScriptItem item = new ScriptItem();
    for (java.util.Map.Entry<String, String> pair : StringUtil.parseForm(line.trim()).entrySet())
      item.setAttribute(pair.getKey(), pair.getValue());
    if (item.getAttribute("rsb:error") != null) {
      errorCode = item.getAttribute("rsb:error");
      errorMessage = item.getAttribute("rsb:message");
    } else {
      context.pushItem(item);
    }
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
