/*
 * Adapts an AuthClient to AuthEvents. The constructor creates the client with this object as its
 * event sink and applies default settings, and lookup forwards to that client. Each authentication
 * event goes to an optional AuthListener, or is dropped when none is set.
 */
package WelriVia;

public class ResponseForwarder implements AuthEvents {

  private AuthClient client = null;
  private AuthListener delegate = null;

  public ResponseForwarder() {
    this(null);
  }

  public ResponseForwarder(AuthListener delegate) {
    this(delegate, null);
  }

  /**
   * A null thisForResponses makes the adapter itself the client's second argument. The
   * initializing flag is raised around the defaults (disabled, empty domain and user, mode 0, not
   * secure, port 0, timeout 60). It is lowered after the catch, so a failing setter still clears
   * it.
   */
  public ResponseForwarder(AuthListener delegate, Object thisForResponses) {
    this.delegate = delegate;
    try {
      this.client = new AuthClient(this, (thisForResponses == null ? this : thisForResponses));

      this.client.initializing = true;
      this.client.setEnabled(false);
      this.client.setDomain("");
      this.client.setMode(0);
      this.client.setUser("");
      this.client.setSecure(false);
      this.client.setPort(0);
      this.client.setTimeout(60);
    } catch (DecryptionException dex) {
      // configuration errors are ignored
    }
    this.client.initializing = false;
  }

  /**
   * Returns the client's answer for the name. A DecryptionException surfaces as WrappedException,
   * which must be unchecked since lookup declares no exceptions.
   */
  public String lookup(String name) {
    try {
      return this.client.lookup(name);
    } catch (DecryptionException dex) {
      throw new WrappedException(dex);
    }
  }

  @Override
  public void onResults(int iResults) {
    if (this.delegate != null) {
      this.delegate.onResults(iResults);
    }
  }

  @Override
  public void onMechanism(int type, String mech) {
    if (this.delegate != null) {
      this.delegate.onMechanism(type, mech);
    }
  }

  @Override
  public void onStrength(int iBits, int iStrength, boolean[] caps) {
    if (this.delegate != null) {
      this.delegate.onStrength(iBits, iStrength, caps);
    }
  }

  @Override
  public void onAuthType(String payload_auth_type, String hstname) {
    if (this.delegate != null) {
      this.delegate.onAuthType(payload_auth_type, hstname);
    }
  }

  @Override
  public void onResultAttributes(int iResAttrs, String si_data, String si_config) {
    if (this.delegate != null) {
      this.delegate.onResultAttributes(iResAttrs, si_data, si_config);
    }
  }

  @Override
  public void onUserDomain(int iType, long user_id, long domain_id, int iCredData) {
    if (this.delegate != null) {
      this.delegate.onUserDomain(iType, user_id, domain_id, iCredData);
    }
  }

  /**
   * Ten values, seven of them String, are forwarded positionally. Their order must match
   * AuthListener.onCredentials exactly, because a swapped pair would still compile.
   */
  @Override
  public void onCredentials(String originalAuthType, String originalDomain, String originalUsername, String domain, int iCredData, String username, String authType, String password, long ulPasswordValidTime, boolean isPasswordExpired) {
    if (this.delegate != null) {
      this.delegate.onCredentials(originalAuthType, originalDomain, originalUsername, domain, iCredData, username, authType, password, ulPasswordValidTime, isPasswordExpired);
    }
  }

  /**
   * userID and bfPasswordChangePrivs are the client's own array instances, so writes by the
   * delegate reach the client's side.
   */
  @Override
  public void onDomainInfo(byte[] userID, String forestName, String domainName, String siteName, boolean[] bfPasswordChangePrivs) {
    if (this.delegate != null) {
      this.delegate.onDomainInfo(userID, forestName, domainName, siteName, bfPasswordChangePrivs);
    }
  }

  @Override
  public void onErrorMessage(String sErrorMessage) {
    if (this.delegate != null) {
      this.delegate.onErrorMessage(sErrorMessage);
    }
  }

  @Override
  public void onErrorCode(int iErrorCode) {
    if (this.delegate != null) {
      this.delegate.onErrorCode(iErrorCode);
    }
  }

  @Override
  public void onUserExtension(int iFlags, long user_id, int iValidDays, byte[] user_ext) {
    if (this.delegate != null) {
      this.delegate.onUserExtension(iFlags, user_id, iValidDays, user_ext);
    }
  }
}
