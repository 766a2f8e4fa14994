package WelriVia;

/**
 * The entry client behind ClientCallbackAdapter: its settings are kept as config settings, and lookup is
 * its config call ("Name=Value" sets a setting, "Name" reads it).
 */
public class EntryClient extends SocketClient {
  public EntryClient(EntryEvents events, Object parent) {
    super(events, parent);
  }

  public void setEnabled(boolean enabled) {
    config("Enabled=" + enabled);
  }

  public void setTimeout(int timeout) {
    config("Timeout=" + timeout);
  }

  public void setHost(String host) {
    config("Host=" + host);
  }

  public void setUser(String user) {
    config("User=" + user);
  }

  public void setPassword(String password) {
    config("Password=" + password);
  }

  public void setSecure(boolean secure) {
    config("Secure=" + secure);
  }

  public String lookup(String setting) {
    return config(setting);
  }
}
