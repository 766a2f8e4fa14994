package WelriVia;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The authorization of Trello requests. AuthScheme Token adds key=APIKey&token=Token to each request's
 * query; AuthScheme OAuth signs each request with OAuth 1.0a HMAC-SHA1 in an Authorization header
 * (consumer OAuthClientId or APIKey with OAuthClientSecret, token OAuthAccessToken with
 * OAuthAccessTokenSecret). Auto takes OAuth when an OAuthAccessToken and no Token is set, else Token.
 */
public class TrelloAuth {
  private static final SecureRandom RANDOM = new SecureRandom();

  private final boolean oauth;
  private final String apiKey;
  private final String token;
  private final String consumerSecret;
  private final String accessToken;
  private final String accessTokenSecret;

  private TrelloAuth(boolean oauth, String apiKey, String token, String consumerSecret, String accessToken, String accessTokenSecret) {
    this.oauth = oauth;
    this.apiKey = apiKey;
    this.token = token;
    this.consumerSecret = consumerSecret;
    this.accessToken = accessToken;
    this.accessTokenSecret = accessTokenSecret;
  }

  /**
   * Reads the authorization settings of the context's connection (or of the context itself when it holds no
   * connection).
   */
  public static TrelloAuth getAuthorization(ConfigFile context) throws ConnectorException {
    ConnectorConnection connection = context.getObject("connection") instanceof ConnectorConnection ? (ConnectorConnection) context.getObject("connection") : null;
    String scheme = StringUtil.defaultIfEmpty(property(connection, context, "AuthScheme"), "Auto");
    String apiKey = property(connection, context, "APIKey");
    String token = property(connection, context, "Token");
    String accessToken = property(connection, context, "OAuthAccessToken");
    boolean oauth;
    if (scheme.equalsIgnoreCase("OAuth"))
      oauth = true;
    else if (scheme.equalsIgnoreCase("Token"))
      oauth = false;
    else if (scheme.equalsIgnoreCase("Auto"))
      oauth = StringUtil.isNullOrEmpty(token) && !StringUtil.isNullOrEmpty(accessToken);
    else
      throw new ConnectorException("500", "Unknown AuthScheme: " + scheme);
    if (oauth)
      apiKey = StringUtil.defaultIfEmpty(property(connection, context, "OAuthClientId"), apiKey);
    return new TrelloAuth(oauth, apiKey, token, property(connection, context, "OAuthClientSecret"), accessToken, property(connection, context, "OAuthAccessTokenSecret"));
  }

  private static String property(ConnectorConnection connection, ConfigFile context, String name) {
    String value = connection == null ? null : connection.getProperty(name);
    return StringUtil.isNullOrEmpty(value) ? context.getString(name) : value;
  }

  /**
   * Returns the URL to send: for Token, with key and token added to its query.
   */
  public String authorizeUrl(String url) {
    if (oauth)
      return url;
    StringBuilder sb = new StringBuilder(url);
    sb.append(url.contains("?") ? '&' : '?');
    sb.append("key=").append(encode(apiKey)).append("&token=").append(encode(token));
    return sb.toString();
  }

  /**
   * Returns the Authorization header of a request (null for Token): the OAuth 1.0a signature of the method,
   * the URL with its query and the form-encoded body (null when the body is not a form).
   */
  public String getHeader(String method, String url, String formBody) throws ConnectorException {
    if (!oauth)
      return null;
    return oauthHeader(method, url, formBody, apiKey, consumerSecret, accessToken, accessTokenSecret, null);
  }

  /**
   * Makes an OAuth 1.0a HMAC-SHA1 Authorization header. The token may be empty (for a request token);
   * extra holds further oauth_ parameters (such as oauth_callback or oauth_verifier), or null.
   */
  public static String oauthHeader(String method, String url, String formBody, String consumerKey, String consumerSecret,
                                   String token, String tokenSecret, Map<String, String> extra) throws ConnectorException {
    if (StringUtil.isNullOrEmpty(consumerKey))
      throw new ConnectorException("500", "OAuthClientId (or APIKey) must be set to sign requests with OAuth.");
    TreeMap<String, String> oauthParams = new TreeMap<String, String>();
    oauthParams.put("oauth_consumer_key", consumerKey);
    oauthParams.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime()));
    oauthParams.put("oauth_signature_method", "HMAC-SHA1");
    oauthParams.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    oauthParams.put("oauth_version", "1.0");
    if (!StringUtil.isNullOrEmpty(token))
      oauthParams.put("oauth_token", token);
    if (extra != null)
      oauthParams.putAll(extra);

    TreeMap<String, String> all = new TreeMap<String, String>(oauthParams);
    URI uri = URI.create(url);
    addQuery(all, uri.getRawQuery());
    addQuery(all, formBody);
    oauthParams.put("oauth_signature", sign(method, uri, all, consumerSecret, tokenSecret));

    StringBuilder header = new StringBuilder("OAuth ");
    boolean first = true;
    for (Map.Entry<String, String> e : oauthParams.entrySet()) {
      if (!first)
        header.append(", ");
      header.append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
      first = false;
    }
    return header.toString();
  }

  /**
   * The HMAC-SHA1 signature (base64) of a request: method, URL without query, and its sorted parameters.
   */
  static String sign(String method, URI uri, TreeMap<String, String> params, String consumerSecret, String tokenSecret) throws ConnectorException {
    StringBuilder normalized = new StringBuilder();
    for (Map.Entry<String, String> e : params.entrySet()) {
      if (normalized.length() > 0)
        normalized.append('&');
      normalized.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
    }
    String scheme = uri.getScheme().toLowerCase();
    int port = uri.getPort();
    boolean defaultPort = port == -1 || (scheme.equals("http") && port == 80) || (scheme.equals("https") && port == 443);
    String baseUrl = scheme + "://" + uri.getHost().toLowerCase() + (defaultPort ? "" : ":" + port) + uri.getRawPath();
    String text = method.toUpperCase() + "&" + encode(baseUrl) + "&" + encode(normalized.toString());
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      String key = encode(StringUtil.valueOrDefault(consumerSecret, "")) + "&" + encode(StringUtil.valueOrDefault(tokenSecret, ""));
      mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
      return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new ConnectorException("500", "Could not sign the request: " + StringUtil.getMessage(e), e);
    }
  }

  private static void addQuery(Map<String, String> params, String query) {
    if (!StringUtil.isNullOrEmpty(query))
      params.putAll(StringUtil.parseForm(query));
  }

  /**
   * Percent-encodes a value as OAuth 1.0a asks (RFC 3986 unreserved characters kept).
   */
  public static String encode(String value) {
    if (value == null)
      return "";
    return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
  }
}
