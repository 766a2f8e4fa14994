package WelriVia;

/**
 * The auth client behind ResponseForwarder: its settings are kept as config settings, and lookup is its
 * config call ("Name=Value" sets a setting, "Name" reads it).
 */
public class AuthClient extends ComponentBase {
  public AuthClient(AuthEvents events, Object parent) {
    super(events, parent);
  }

  public void setEnabled(boolean enabled) {
    config("Enabled=" + enabled);
  }

  public void setDomain(String domain) {
    config("Domain=" + domain);
  }

  public void setMode(int mode) {
    config("Mode=" + mode);
  }

  public void setUser(String user) {
    config("User=" + user);
  }

  public void setSecure(boolean secure) {
    config("Secure=" + secure);
  }

  public void setPort(int port) {
    config("Port=" + port);
  }

  public void setTimeout(int timeout) {
    config("Timeout=" + timeout);
  }

  public String lookup(String setting) {
    return config(setting);
  }
}
