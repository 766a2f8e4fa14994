package WelriVia;

/**
 * An SSH connection's port, kept as the config setting "Port".
 */
public class SshConnection extends ComponentBase
{
  public SshConnection(Object events, Object parent)
  {
    super(events, parent);
  }

  public void setPort(int port)
  {
    config("Port=" + port);
  }
}
