package WelriVia;

import java.util.HexFormat;

/**
 * Hex text of bytes, for dumps.
 */
class HexUtil {
   private HexUtil() {
   }

   public static String toHex(byte[] bytes) {
      return bytes == null ? "" : HexFormat.of().formatHex(bytes);
   }
}
