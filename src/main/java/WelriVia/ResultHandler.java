package WelriVia;

/**
 * Receives the results of a query.
 */
public interface ResultHandler {
}
