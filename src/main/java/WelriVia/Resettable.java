package WelriVia;

/**
 * Something whose collected state can be dropped, to be used again from the start.
 */
public interface Resettable {
   void reset() throws Exception;
}
