package WelriVia;

/**
 * The HTTP request being served on this thread, when the factory runs inside a server.
 */
public abstract class HttpContext {

  /** The served request's method and headers. */
  public interface Request {
    String getMethod();

    String getHeader(String name);
  }

  public abstract Request getRequest();
}
