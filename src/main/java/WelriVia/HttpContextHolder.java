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

  /**
   * Set by the server that hosts the factory, for the request this thread serves.
   */
  public static void set(HttpContext context) {
    CURRENT.set(context);
  }
}
