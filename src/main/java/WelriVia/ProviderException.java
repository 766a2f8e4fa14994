package WelriVia;

/**
 * A failure reported by a data provider, with the code of the part that failed.
 */
public class ProviderException extends Exception {
  private final String code;

  public ProviderException(String code, String message) {
    this(code, message, null);
  }

  public ProviderException(String code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
