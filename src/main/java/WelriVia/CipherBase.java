package WelriVia;

/**
 * Base of a block cipher adapter: the key and the sizes the cipher works with, and the state flags
 * (initialized: the key material is ready; padded: the last block is padded; chained: blocks are chained
 * as in CBC). A subclass sets up its cipher from keyData in setupCipher.
 */
abstract class CipherBase {

  protected byte[] keyData;
  protected int blockSize;
  protected int ivSize;
  protected int keySize;
  protected int cipherSpec;
  protected int minKeySize;
  protected boolean initialized = false;
  protected boolean padded = false;
  protected boolean chained = false;

  protected CipherBase(byte[] key, int blockSize, int ivSize, int keySize, int cipherSpec, int minKeySize) {
    if (key == null || key.length < minKeySize) {
      throw new DecryptionException("Invalid key: at least " + minKeySize + " bytes are expected.");
    }
    this.keyData = java.util.Arrays.copyOf(key, keySize > 0 ? Math.min(keySize, key.length) : key.length);
    this.blockSize = blockSize;
    this.ivSize = ivSize;
    this.keySize = keySize;
    this.cipherSpec = cipherSpec;
    this.minKeySize = minKeySize;
  }

  protected abstract void setupCipher() throws Exception;
}
