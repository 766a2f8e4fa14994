package WelriVia;

/**
 * The request headers and URL parameters that carry secrets, so are kept out of logs.
 */
public class SensitiveParams {
  private static final String[] HEADERS = { "Authorization", "Proxy-Authorization", "Cookie" };
  private static final String[] URL_PARAMS = { "key", "token", "oauth_token", "oauth_signature", "oauth_verifier",
      "oauth_token_secret", "client_secret", "password" };

  public static String[] getHeaders() {
    return HEADERS.clone();
  }

  public static String[] getUrlParams() {
    return URL_PARAMS.clone();
  }
}
