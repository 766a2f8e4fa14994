package WelriVia;

import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a REST request is made of: URL, method, parameters, body, authorization, where a downloaded body
 * goes, and how its JSON answer maps to columns (root path and column paths). Requests are built for
 * https://api.trello.com/1/...; they go to the base the connection's URL property sets.
 */
public class RequestSettings {
  /** The base the requests are built for. */
  public static final String TRELLO_API = "https://api.trello.com/1/";
  /** The base of Trello's OAuth 1.0a endpoints, reached through the URL property as the API is. */
  public static final String TRELLO_OAUTH = "https://trello.com/1/";

  private final ConnectorConnection connector;
  private final Logger logger;
  private String url;
  private String method = "GET";
  private String body;
  private String contentType = "application/json";
  private boolean enabled = true;
  private String rootPath = "/json";
  private TrelloAuth authorization;
  private OutputStream outputStream;
  private final RequestParameters parameters = new RequestParameters();
  private final Map<String, String> columnXPaths = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public RequestSettings(ConnectorConnection connector, Logger logger) {
    this.connector = connector;
    this.logger = logger;
  }

  public ConnectorConnection getConnector() {
    return connector;
  }

  public Logger getLogger() {
    return logger;
  }

  /**
   * Returns the URL the request goes to: a URL built for the Trello API has its base replaced by the
   * connection's URL property when that is set; any other URL (such as an attachment's, as the API gave it) is sent as it is.
   */
  public String getResolvedUrl() throws ConnectorException {
    String prefix = url != null && url.startsWith(TRELLO_OAUTH) ? TRELLO_OAUTH : TRELLO_API;
    if (url == null || !url.startsWith(prefix))
      return url;
    String base = connector instanceof HttpConnection ? SqlUtils.buildHttpConfig((HttpConnection) connector).getUrl() : null;
    if (StringUtil.isNullOrEmpty(base))
      return url;
    String lower = base.toLowerCase();
    if (!lower.startsWith("http://") && !lower.startsWith("https://"))
      throw new ConnectorException("500", "The url must begin with http:// or https://");
    return (base.endsWith("/") ? base : base + "/") + url.substring(prefix.length());
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method == null ? "GET" : method.toUpperCase();
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  /**
   * Tells whether the request is to be sent; a disabled request is skipped.
   */
  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public TrelloAuth getAuthorization() {
    return authorization;
  }

  public void setAuthorization(TrelloAuth authorization) {
    this.authorization = authorization;
  }

  public OutputStream getOutputStream() {
    return outputStream;
  }

  /**
   * Sets the stream a downloaded body is written to.
   */
  public void setOutputStream(OutputStream outputStream) {
    this.outputStream = outputStream;
  }

  /**
   * The parameters sent with the request: in the query of a request without a body, else as a form.
   */
  public RequestParameters getParameters() {
    return parameters;
  }

  public String getRootPath() {
    return rootPath;
  }

  /**
   * Sets the path of the answer's node that holds the values of the row (such as "/json").
   */
  public void setRootPath(String rootPath) {
    this.rootPath = rootPath;
  }

  /**
   * Maps a column to the path of its value in the answer.
   */
  public void mapColumn(String column, String xpath) {
    if (column != null)
      columnXPaths.put(column, xpath);
  }

  /**
   * Maps a column to the path of its value in the answer; the same as mapColumn.
   */
  public void setColumnXPath(String column, String xpath) {
    mapColumn(column, xpath);
  }

  /**
   * Returns the path mapped to a column, or null.
   */
  public String getColumnXPath(String column) {
    return column == null ? null : columnXPaths.get(column);
  }

  public Map<String, String> getColumnXPaths() {
    return columnXPaths;
  }
}
