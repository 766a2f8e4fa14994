package WelriVia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes a message digest with the JDK. Algorithm names as SqlUtils passes them: MD5, SHA1, SHA224, SHA256,
 * SHA384, SHA512, SHA3_224 ... SHA3_512 (the JDK's own names are taken too).
 */
public class MessageDigester {
  private String algorithm = "SHA1";
  private byte[] input = new byte[0];
  private byte[] hash = new byte[0];

  /** The JDK's name for a digest name: SHA1 -> SHA-1, SHA256 -> SHA-256, SHA3_256 -> SHA3-256. */
  public static String jdkName(String name) {
    String n = name == null ? "" : name.trim().toUpperCase();
    if (n.matches("SHA3_\\d+")) {
      return "SHA3-" + n.substring(5);
    }
    if (n.matches("SHA\\d+")) {
      return "SHA-" + n.substring(3);
    }
    return n;
  }

  public void setAlgorithm(String algorithm) {
    this.algorithm = algorithm;
  }

  /** The digest is always given as bytes (SqlUtils asks for no encoded form). */
  public void setEncoded(boolean encoded) {
  }

  public void setInput(byte[] input) {
    this.input = input == null ? new byte[0] : input;
  }

  public void compute() throws CryptoException {
    try {
      this.hash = MessageDigest.getInstance(jdkName(this.algorithm)).digest(this.input);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoException("Unsupported hash algorithm: " + this.algorithm + ".");
    }
  }

  public byte[] getHash() {
    return this.hash;
  }
}
