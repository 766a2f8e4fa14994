package WelriVia;

/**
 * The transfer engine behind ClientEventRelay: its settings are kept as config settings, and evaluate is
 * its config call ("Name=Value" sets a setting, "Name" reads it).
 */
public class TransferEngine extends ComponentBase
{
  public TransferEngine(ClientEvents events, Object parent)
  {
    super(events, parent);
  }

  public void setEnabled(boolean enabled)
  {
    config("Enabled=" + enabled);
  }

  public void setRemoteHost(String remoteHost)
  {
    config("RemoteHost=" + remoteHost);
  }

  public void setRemotePort(int remotePort)
  {
    config("RemotePort=" + remotePort);
  }

  public void setRemotePath(String remotePath)
  {
    config("RemotePath=" + remotePath);
  }

  public void setOverwrite(boolean overwrite)
  {
    config("Overwrite=" + overwrite);
  }

  public void setTransferMode(int transferMode)
  {
    config("TransferMode=" + transferMode);
  }

  public void setTimeout(int timeout)
  {
    config("Timeout=" + timeout);
  }

  public String evaluate(String setting)
  {
    return config(setting);
  }
}
