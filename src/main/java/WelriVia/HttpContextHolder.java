package WelriVia;

/**
 * Holds the HttpContext of the request this thread serves; none outside a server.
 */
public class HttpContextHolder {
  private static final ThreadLocal<HttpContext> CURRENT = new ThreadLocal<HttpContext>();

  private HttpContextHolder() {
  }

  public static HttpContext current() {
    return CURRENT.get();
  }
}
