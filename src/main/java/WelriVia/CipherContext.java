package WelriVia;

import javax.crypto.Cipher;

/**
 * The working state of an 8-byte block cipher: the initial vector loaded into it and the JDK cipher that
 * CipherInit keys.
 */
class CipherContext {

  byte[] iv = new byte[8];
  Cipher engine = null;

  /** Loads the initial vector (8 bytes; shorter data is zero-filled). */
  void load(byte[] iv) {
    this.iv = new byte[8];
    if (iv != null) {
      System.arraycopy(iv, 0, this.iv, 0, Math.min(8, iv.length));
    }
  }
}
