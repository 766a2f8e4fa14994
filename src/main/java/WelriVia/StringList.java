package WelriVia;

import java.util.ArrayList;

/**
 * A list of strings (names or values of message properties).
 */
public class StringList extends ArrayList<String> {
   private static final long serialVersionUID = 1L;
}
