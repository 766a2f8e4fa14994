package WelriVia;

/**
 * The kind of statement a request is built for.
 */
public enum QueryType {
  SELECT, INSERT, UPDATE, DELETE
}
