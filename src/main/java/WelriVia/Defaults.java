package WelriVia;

/**
 * Shared constant values.
 */
final class Defaults {
   public static final byte[] EMPTY_BYTES = new byte[0];

   private Defaults() {
   }
}
