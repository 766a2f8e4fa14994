package WelriVia;

/**
 * The events the auth client raises; ResponseForwarder receives them and passes them on to its listener.
 */
public interface AuthEvents {
  void onResults(int iResults);
  void onMechanism(int type, String mech);
  void onStrength(int iBits, int iStrength, boolean[] caps);
  void onAuthType(String payload_auth_type, String hstname);
  void onResultAttributes(int iResAttrs, String si_data, String si_config);
  void onUserDomain(int iType, long user_id, long domain_id, int iCredData);
  void onCredentials(String originalAuthType, String originalDomain, String originalUsername, String domain, int iCredData, String username, String authType, String password, long ulPasswordValidTime, boolean isPasswordExpired);
  void onDomainInfo(byte[] userID, String forestName, String domainName, String siteName, boolean[] bfPasswordChangePrivs);
  void onErrorMessage(String sErrorMessage);
  void onErrorCode(int iErrorCode);
  void onUserExtension(int iFlags, long user_id, int iValidDays, byte[] user_ext);
}
