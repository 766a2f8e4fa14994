/*
 * Wraps a CipherBase around its own CipherContext: the constructor loads the IV into that context,
 * and setupCipher configures it from keyData.
 */
package WelriVia;

class CipherAdapter extends CipherBase {

  private CipherContext cipher = new CipherContext();

  CipherAdapter(byte[] iv, byte[] key, int keyLen, int cipherSpec) {
    super(key, 8, 8, keyLen, cipherSpec, 8);
    cipher.load(iv);
    initialized = true;
    padded = true;
    chained = true;
  }

  @Override
  protected void setupCipher() throws Exception {
    CipherInit.configure(keyData, cipher);
  }
}
