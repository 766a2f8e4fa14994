package WelriVia;

/**
 * A failure of a cipher, a codec or a key operation, with its numeric code.
 */
public class DecryptionException extends RuntimeException {
  private final int code;

  public DecryptionException(String message) {
    this(0, message);
  }

  public DecryptionException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
