package WelriVia;

/**
 * The failure of a relay's config call, wrapping the component's own error.
 */
public class ComponentRuntimeException extends RuntimeException {

  public ComponentRuntimeException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
