package WelriVia;

/**
 * A failure of a component: a bad setting, a call out of order, or an error of the work it wraps. It is the
 * DecryptionException the relays catch from their components, so it carries a numeric code as well.
 */
public class ComponentException extends DecryptionException {

  public ComponentException(String message) {
    super(message);
  }

  public ComponentException(Throwable cause) {
    super(cause instanceof DecryptionException ? ((DecryptionException) cause).getCode() : 0, cause.getMessage());
    initCause(cause);
  }
}
