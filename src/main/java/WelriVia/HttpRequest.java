package WelriVia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request made from RequestSettings, sent with HttpURLConnection. An answer with a status of 400 or
 * more fails with a ConnectorException carrying the status and the API's message.
 */
public class HttpRequest {
  private final RequestSettings settings;
  private String errorBody;

  public HttpRequest(RequestSettings settings) {
    this.settings = settings;
  }

  /**
   * The body of the last error answer, or null.
   */
  public String getErrorBody() {
    return errorBody;
  }

  /**
   * Sends the request as GET and writes the answer's body to the settings' output stream.
   */
  public void executeGet() throws ConnectorException {
    OutputStream out = settings.getOutputStream();
    if (out == null)
      throw new ConnectorException("500", "No output stream is set for the download.");
    send("GET", out, null, null);
  }

  /**
   * Sends the request with the given method and returns the answer's body.
   */
  public byte[] execute(String method) throws ConnectorException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    send(method, out, null, null);
    return out.toByteArray();
  }

  /**
   * Sends the request as POST with a body of bytes (such as a multipart form), or none, and returns the
   * answer's text; an Authorization header given (such as an OAuth step's) is sent in place of the one
   * the settings' authorization makes.
   */
  public String post(byte[] content, String authorization) throws ConnectorException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    send("POST", out, content, authorization);
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private void send(String method, OutputStream out, byte[] content, String authorization) throws ConnectorException {
    method = method.toUpperCase();
    String url = settings.getResolvedUrl();
    String body = settings.getBody();
    String contentType = settings.getContentType();
    String form = encodeParameters();
    if (!form.isEmpty()) {
      if (body == null && !method.equals("GET") && !method.equals("DELETE")) {
        body = form;
        contentType = "application/x-www-form-urlencoded";
      } else {
        url += (url.contains("?") ? "&" : "?") + form;
      }
    }
    errorBody = null;
    Logger logger = settings.getLogger();
    if (logger != null)
      logger.log(2, LogLevel.REQUEST, method + " " + url);
    // the credentials go to Trello only, not to a link elsewhere (such as an attachment's)
    String built = StringUtil.valueOrDefault(settings.getUrl(), "");
    TrelloAuth auth = built.startsWith(RequestSettings.TRELLO_API) || built.startsWith(RequestSettings.TRELLO_OAUTH) ? settings.getAuthorization() : null;
    String target = auth == null ? url : auth.authorizeUrl(url);
    String header = authorization != null || auth == null ? authorization
        : auth.getHeader(method, target, "application/x-www-form-urlencoded".equals(contentType) ? body : null);
    HttpURLConnection conn = null;
    try {
      HttpConfig config = settings.getConnector() instanceof HttpConnection ? SqlUtils.buildHttpConfig((HttpConnection) settings.getConnector()) : null;
      if (config != null && !StringUtil.isNullOrEmpty(config.getProxyServer()))
        conn = (HttpURLConnection) new URL(target).openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
            new java.net.InetSocketAddress(config.getProxyServer(), config.getProxyPort() > 0 ? config.getProxyPort() : 80)));
      else
        conn = (HttpURLConnection) new URL(target).openConnection();
      if (config != null && config.getTimeout() > 0) {
        conn.setConnectTimeout(config.getTimeout() * 1000);
        conn.setReadTimeout(config.getTimeout() * 1000);
      }
      if (config != null && !StringUtil.isNullOrEmpty(config.getUserAgent()))
        conn.setRequestProperty("User-Agent", config.getUserAgent());
      if (config != null && "BASIC".equalsIgnoreCase(config.getProxyAuthScheme()) && !StringUtil.isNullOrEmpty(config.getProxyUser()))
        conn.setRequestProperty("Proxy-Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(
            (config.getProxyUser() + ":" + StringUtil.valueOrDefault(config.getProxyPassword(), "")).getBytes(StandardCharsets.UTF_8)));
      conn.setRequestMethod(method);
      conn.setInstanceFollowRedirects(true);
      if (header != null)
        conn.setRequestProperty("Authorization", header);
      if (body != null || content != null) {
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", content != null ? contentType : contentType + "; charset=utf-8");
        try (OutputStream os = conn.getOutputStream()) {
          os.write(content != null ? content : body.getBytes(StandardCharsets.UTF_8));
        }
      }
      int status = conn.getResponseCode();
      if (logger != null)
        logger.log(3, LogLevel.RESPONSE, "HTTP " + status + " " + method + " " + url);
      if (status >= 400) {
        InputStream err = conn.getErrorStream();
        errorBody = err == null ? "" : new String(readAll(err), StandardCharsets.UTF_8);
        throw new ConnectorException(String.valueOf(status), errorMessage(status, errorBody));
      }
      try (InputStream in = conn.getInputStream()) {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
          out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      throw new ConnectorException("500", "HTTP request to " + settings.getUrl() + " failed: " + StringUtil.getMessage(e), e);
    } finally {
      if (conn != null)
        conn.disconnect();
    }
  }

  private String encodeParameters() {
    StringBuilder sb = new StringBuilder();
    RequestParameters params = settings.getParameters();
    for (String name : params.getNames()) {
      if (sb.length() > 0)
        sb.append('&');
      sb.append(StringUtil.urlEncode(name)).append('=').append(StringUtil.urlEncode(params.get(name)));
    }
    return sb.toString();
  }

  /**
   * The message of an error answer: its JSON "message" or "error" when it has one, else its text.
   */
  static String errorMessage(int status, String body) {
    String text = body == null ? "" : body.trim();
    if (text.startsWith("{")) {
      try {
        org.json.JSONObject json = new org.json.JSONObject(text);
        String message = json.optString("message", json.optString("error", ""));
        if (!message.isEmpty())
          return message;
      } catch (org.json.JSONException e) {
        // not JSON after all: the text is the message
      }
    }
    return text.isEmpty() ? "HTTP error " + status : text;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    try (InputStream input = in) {
      return input.readAllBytes();
    }
  }
}
