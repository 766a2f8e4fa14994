package WelriVia;

/**
 A failure of a component: a bad setting, a call out of order, or an error of the work it wraps.
 */
public class ComponentException extends RuntimeException {

  public ComponentException(String message) {
    super(message);
  }

  public ComponentException(Throwable cause) {
    super(cause.getMessage(), cause);
  }

  /** The numeric code of the failure it wraps (a DecryptionException's), else 0. */
  public int getCode() {
    return getCause() instanceof DecryptionException ? ((DecryptionException) getCause()).getCode() : 0;
  }
}
