package WelriVia;

/**
 * Receives the events of the auth client, as ResponseForwarder passes them on.
 */
public interface AuthListener extends AuthEvents {
}
