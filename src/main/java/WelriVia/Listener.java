package WelriVia;

/**
 * Receives the events of the client, as ForwardingListener passes them on.
 */
public interface Listener extends EventListener {
}
