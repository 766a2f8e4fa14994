package WelriVia;

/**
 * The HTTP request being served on this thread, when the factory runs inside a server.
 */
public class HttpContext {

  /** The served request's method and headers. */
  public interface Request {
    String getMethod();

    String getHeader(String name);
  }

  private final Request request;

  public HttpContext(Request request) {
    this.request = request;
  }

  public Request getRequest() {
    return request;
  }
}
