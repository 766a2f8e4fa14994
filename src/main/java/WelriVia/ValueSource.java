package WelriVia;

/**
 * Renders the values a statement's parameters are bound to (such as dates in the format the source
 * expects) as text.
 */
public interface ValueSource {
  String format(Object value, DataType dataType);
}
