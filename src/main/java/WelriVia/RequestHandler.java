package WelriVia;

/**
 * A handler registered with the request factory, known by its class.
 */
public interface RequestHandler {
}
