package WelriVia;

/**
 * Helpers of the request factory: SSL protocol lists, feed links and the names a request knows itself.
 */
public class RequestUtil {
  private static final String[] KNOWN_NAMES = { "rss:link", "data:httpmethod", "data:useragent" };

  private RequestUtil() {
  }

  /** The protocols of a comma separated list, such as "TLSv1.2,TLSv1.3". */
  public static String[] parseProtocols(String list) {
    return StringUtil.splitTrimmed(list, true, ',');
  }

  /** The link of a request's feed: its path with the feed format asked for. */
  public static String buildFeedLink(String path) {
    return path + (path.contains("?") ? "&" : "?") + "@rss";
  }

  /** The URL of the service this thread serves, or "" outside a server. */
  public static String getServiceUrl() {
    HttpContext context = HttpContextHolder.current();
    return context == null || context.getRequest() == null ? "" : StringUtil.valueOrDefault(context.getRequest().getHeader("Host"), "");
  }

  /** The name as a request knows it, or null when it is not one of its own. */
  public static String lookupKnownName(String name) {
    int i = StringUtil.indexOf(KNOWN_NAMES, name);
    return i < 0 ? null : KNOWN_NAMES[i];
  }
}
