package WelriVia;

/**
 * Base of a block cipher adapter: the key the cipher works with, and the state flags
 * (initialized: the key material is ready; padded: the last block is padded; chained: blocks are chained
 * as in CBC). A subclass sets up its cipher from keyData in setupCipher.
 */
abstract class CipherBase {

  protected byte[] keyData;
  protected boolean initialized = false;
  protected boolean padded = false;
  protected boolean chained = false;

  protected CipherBase(byte[] key, int blockSize, int ivSize, int keySize, int cipherSpec, int minKeySize) {
    if (key == null || key.length < minKeySize) {
      throw new DecryptionException("Invalid key: at least " + minKeySize + " bytes are expected.");
    }
    this.keyData = java.util.Arrays.copyOf(key, keySize > 0 ? Math.min(keySize, key.length) : key.length);
  }

  protected abstract void setupCipher() throws Exception;
}
