package WelriVia;

/**
 The runtime key (RTK) check. This build holds no key and no way to validate one: getRuntimeKey only
 reports a key configured on the machine, and checkRuntimeKey refuses every key.
 */
public class LicenseManager {

  /**
   The result codes of checkRuntimeKey; 0 would mean a valid key.
   */
  public static final int NO_KEY = 1, INVALID_KEY = 2;

  private LicenseManager() {
  }

  /**
   Returns the runtime key configured for the product of cls through the system property
   "&lt;package of cls&gt;.rtk", or null when none is set. status[0] receives the result of checking it.
   */
  public static String getRuntimeKey(int productId, Class<?> cls, int[] status) {
    String key = cls == null ? null : StringUtil.getSystemProperty(cls.getPackage().getName() + ".rtk", null);
    if (StringUtil.isNullOrEmpty(key))
      key = null;
    if (status != null && status.length > 0)
      status[0] = checkRuntimeKey(productId, cls, key);
    return key;
  }

  /**
   Checks a runtime key; returns NO_KEY for a missing key and INVALID_KEY for any other, since no key
   can be validated here.
   */
  public static int checkRuntimeKey(int productId, Class<?> cls, String key) {
    return StringUtil.isNullOrEmpty(key) ? NO_KEY : INVALID_KEY;
  }
}
