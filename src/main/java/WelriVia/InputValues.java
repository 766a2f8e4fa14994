package WelriVia;

import java.util.Hashtable;

/**
 * The input values of a request, by name.
 */
public class InputValues extends Hashtable<String, Object> {
}
