package WelriVia;

/**
 Formats the values a table handler sends.
 */
public class ValueFormatter {
}
