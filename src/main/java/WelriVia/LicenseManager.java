package WelriVia;

/**
 * Stand-in for the licence service behind the runtime key (RTK) check, which can't be had here: this build
 * holds no key and no way to validate one, so getRuntimeKey finds none and checkRuntimeKey refuses every key,
 * whatever the key, setting or date.
 */
public class LicenseManager {

  /**
   * The result codes of checkRuntimeKey; 0 would mean a valid key.
   */
  public static final int NO_KEY = 1, INVALID_KEY = 2;

  private LicenseManager() {
  }

  /**
   * Returns the runtime key installed for the product of cls: none is ever installed, so null. status[0]
   * receives the result of checking it.
   */
  public static String getRuntimeKey(int productId, Class<?> cls, int[] status) {
    if (status != null && status.length > 0)
      status[0] = checkRuntimeKey(productId, cls, null);
    return null;
  }

  /**
   * Checks a runtime key; returns NO_KEY for a missing key and INVALID_KEY for any other, since no key
   * can be validated here.
   */
  public static int checkRuntimeKey(int productId, Class<?> cls, String key) {
    return StringUtil.isNullOrEmpty(key) ? NO_KEY : INVALID_KEY;
  }
}
