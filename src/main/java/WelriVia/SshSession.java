package WelriVia;

/**
 * The SSH session behind SessionEventRelay: its settings are kept as config settings, and evaluate is
 * its config call ("Name=Value" sets a setting, "Name" reads it).
 */
public class SshSession extends SshConnection
{
  public SshSession(SessionEvents events, Object parent)
  {
    super(events, parent);
  }

  public void setEnabled(boolean enabled)
  {
    config("Enabled=" + enabled);
  }

  public void setAuthMethods(String authMethods)
  {
    config("AuthMethods=" + authMethods);
  }

  public void setTimeout(int timeout)
  {
    config("Timeout=" + timeout);
  }

  public void setHost(String host)
  {
    config("Host=" + host);
  }

  public void setUser(String user)
  {
    config("User=" + user);
  }

  public void setCompressionAlgorithms(String compressionAlgorithms)
  {
    config("CompressionAlgorithms=" + compressionAlgorithms);
  }

  public void setEncryptionAlgorithms(String encryptionAlgorithms)
  {
    config("EncryptionAlgorithms=" + encryptionAlgorithms);
  }

  public String evaluate(String setting)
  {
    return config(setting);
  }
}
