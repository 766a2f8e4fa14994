package WelriVia;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys the JDK cipher of a CipherContext, CBC over 8-byte blocks: DES for an 8-byte key, DESede for 16 or
 * 24 bytes, Blowfish for any other length.
 */
class CipherInit {

  private CipherInit() {
  }

  static void configure(byte[] keyData, CipherContext context) throws Exception {
    String algorithm = keyData.length == 8 ? "DES" : keyData.length == 16 || keyData.length == 24 ? "DESede" : "Blowfish";
    byte[] key = keyData;
    if (keyData.length == 16) {
      // two-key triple DES: K1 K2 K1
      key = java.util.Arrays.copyOf(keyData, 24);
      System.arraycopy(keyData, 0, key, 16, 8);
    }
    context.engine = Cipher.getInstance(algorithm + "/CBC/NoPadding");
    context.engine.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(context.iv));
  }
}
