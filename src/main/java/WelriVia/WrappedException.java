package WelriVia;

/**
 * An error of a component passed on to the caller of a relay or adapter.
 */
public class WrappedException extends RuntimeException {

  public WrappedException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
