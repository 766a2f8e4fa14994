/*
 * Looks up sizes in bytes for SSH algorithm names: cipher block size, cipher key size and MAC
 * length. Cipher names must match exactly and case-sensitively, while MAC names match by prefix.
 * An unrecognised name throws DecryptionException with code 1005, and a null name throws
 * NullPointerException at the first comparison.
 */
package WelriVia;

public class CipherAlgorithmSizes
{
  public static int getCipherBlockSize(String cipherAlg)
    throws DecryptionException
  {
    if ((cipherAlg.equals("aes256-cbc")) || (cipherAlg.equals("aes256-ctr")) || (cipherAlg.equals("aes192-cbc")) || (cipherAlg.equals("aes192-ctr")) || 
      (cipherAlg.equals("aes128-cbc")) || (cipherAlg.equals("aes128-ctr")))
    {
      return 16; }
    if ((cipherAlg.equals("3des-cbc")) || (cipherAlg.equals("3des-ctr")))
    {
      return 8; }
    if (cipherAlg.equals("cast128-cbc"))
    {
      return 8; }
    if (cipherAlg.equals("blowfish-cbc"))
    {
      return 8; }
    if ((cipherAlg.equals("arcfour")) || (cipherAlg.equals("arcfour128")) || (cipherAlg.equals("arcfour256")))
    {
      // The arcfour names are stream ciphers and report a block size of 0.
      return 0; }
    if ((cipherAlg.equals("aes128-gcm@openssh.com")) || (cipherAlg.equals("aes256-gcm@openssh.com")))
    {
      return 12; }
    if (cipherAlg.equals("chacha20-poly1305@openssh.com")) {
      return 8;
    }
    String message = "Cipher algorithm \"" + cipherAlg + "\" not supported.";
    throw new DecryptionException(1005, message);
  }

  public static int getCipherKeySize(String cipherAlg) throws DecryptionException
  {
    if ((cipherAlg.equals("aes256-cbc")) || (cipherAlg.equals("aes256-ctr")) || (cipherAlg.equals("aes256-gcm@openssh.com")))
    {
      return 32; }
    if ((cipherAlg.equals("aes192-cbc")) || (cipherAlg.equals("aes192-ctr")))
    {
      return 24; }
    if ((cipherAlg.equals("aes128-cbc")) || (cipherAlg.equals("aes128-ctr")) || (cipherAlg.equals("aes128-gcm@openssh.com")))
    {
      return 16; }
    if ((cipherAlg.equals("3des-cbc")) || (cipherAlg.equals("3des-ctr")))
    {
      return 24; }
    if (cipherAlg.equals("cast128-cbc"))
    {
      return 16; }
    if (cipherAlg.equals("blowfish-cbc"))
    {
      return 16; }
    if ((cipherAlg.equals("arcfour")) || 
      (cipherAlg.equals("arcfour128")))
    {
      return 16;
    }
    if (cipherAlg.equals("arcfour256"))
    {
      return 32;
    }

    if (cipherAlg.equals("chacha20-poly1305@openssh.com"))
    {
      return 64;
    }

    String message = "Cipher algorithm \"" + cipherAlg + "\" not supported.";
    throw new DecryptionException(1005, message);
  }

  /**
   * Prefix matching lets suffixed names resolve; for example "hmac-sha1-96" with inTruncated true
   * gives 12, and "hmac-md5" with false gives 16. inTruncated affects only the sha1 and md5
   * families.
   */
  public static int getMacLength(String inMAC, boolean inTruncated)
    throws DecryptionException
  {
    if (inMAC.startsWith("hmac-sha1")) {
      return inTruncated ? 12 : 20;
    }

    if (inMAC.startsWith("hmac-md5")) {
      return inTruncated ? 12 : 16;
    }

    if (inMAC.startsWith("hmac-sha2-256")) {
      return 32;
    }

    if (inMAC.startsWith("hmac-sha2-512")) {
      return 64;
    }

    if (inMAC.startsWith("hmac-ripemd160")) {
      return 20;
    }

    if (inMAC.startsWith("umac-")) {
      // A "umac-64" name gives an 8-byte tag; any other umac- name, such as "umac-128", gives 16.
      return inMAC.startsWith("umac-64") ? 8 : 16;
    }

    String message = "HMAC algorithm \"" + inMAC + "\" not supported.";
    throw new DecryptionException(1005, message);
  }
}
