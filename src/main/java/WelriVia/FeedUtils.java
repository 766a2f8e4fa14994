package WelriVia;

/**
 * The plain feed format of a remote op: one item a line, its attributes as a URL-encoded form
 * (name=value&amp;...). An item with the attribute rsb:error is an error, with its message in rsb:message.
 */
public class FeedUtils {

  /**
   * The key of a feed's settings: its URL without the query, lowercased.
   */
  public static String getKey(String url) {
    int q = url.indexOf('?');
    return (q < 0 ? url : url.substring(0, q)).toLowerCase();
  }

  public static String serialize(ScriptItem item) {
    StringBuilder sb = new StringBuilder();
    if (item != null) {
      for (Object key : item.getIndexMap().keySet()) {
        if (sb.length() > 0)
          sb.append('&');
        sb.append(StringUtil.urlEncode((String) key)).append('=').append(StringUtil.urlEncode(item.getAttribute((String) key)));
      }
    }
    return sb.append('\n').toString();
  }
}
