package WelriVia;

/**
 * Serves a request factory's endpoint with its processor.
 */
public interface ConnectionHandler {
}
