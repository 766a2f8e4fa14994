package WelriVia;

/**
 * A failure of a digest or other crypto step, wrapping its cause.
 */
public class CryptoException extends Exception {
  public CryptoException(String message) {
    super(message);
  }

  public CryptoException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
