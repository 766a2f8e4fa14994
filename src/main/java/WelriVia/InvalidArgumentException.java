package WelriVia;

/**
 * An argument of a cipher or key operation that is missing or does not fit it.
 */
public class InvalidArgumentException extends Exception {
   public InvalidArgumentException(String message) {
      super(message);
   }
}
