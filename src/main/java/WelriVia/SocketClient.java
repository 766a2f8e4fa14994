package WelriVia;

/**
 * A client that reaches a host on a port; the port is kept as the config setting "Port".
 */
public class SocketClient extends ComponentBase {
  public SocketClient(Object events, Object parent) {
    super(events, parent);
  }

  public void setPort(int port) {
    config("Port=" + port);
  }
}
