package WelriVia;

/**
 * The JSON type a value is written as by JsonBuilder.
 */
public enum JsonValueType {
  STRING, OBJECT
}
