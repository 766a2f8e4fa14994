package WelriVia;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 AES in counter mode: the counter block is the nonce followed by the counter (big-endian) in the rest of the
 16 bytes; the counter part wraps around within its own bytes (for a 12-byte nonce this is GCM's inc32).
 The block step is the JDK's AES/ECB.
 */
public class CtrCipher {
   private Cipher blockCipher = null;
   private byte[] counterBlock = new byte[16];
   private int nonceLength = 0;
   private byte[] keystream = new byte[16];
   private int keystreamPos = 16;

   public void reset() {
      this.blockCipher = null;
      this.counterBlock = new byte[16];
      this.nonceLength = 0;
      this.keystream = new byte[16];
      this.keystreamPos = 16;
   }

   public void init(byte[] key, byte[] nonce, long counter) throws Exception {
      if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
         throw new InvalidArgumentException("Invalid key: AES keys are 16, 24 or 32 bytes.");
      }
      if (nonce == null || nonce.length == 0 || nonce.length > 15) {
         throw new InvalidArgumentException("Invalid nonce: 1 to 15 bytes are expected.");
      }
      this.blockCipher = Cipher.getInstance("AES/ECB/NoPadding");
      this.blockCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
      this.counterBlock = new byte[16];
      System.arraycopy(nonce, 0, this.counterBlock, 0, nonce.length);
      this.nonceLength = nonce.length;
      for (int i = 15; i >= nonce.length; --i) {
         this.counterBlock[i] = (byte)counter;
         counter >>>= 8;
      }
      this.keystreamPos = 16;
   }

   /** Encrypts one 16-byte block with the key alone (no counter). */
   public byte[] encryptBlock(byte[] block) throws Exception {
      return this.blockCipher.doFinal(block, 0, 16);
   }

   /** XORs the key stream into data in place, going on from where the previous call stopped. */
   public void apply(byte[] data) throws Exception {
      for (int i = 0; i < data.length; ++i) {
         if (this.keystreamPos == 16) {
            this.keystream = this.blockCipher.doFinal(this.counterBlock);
            this.increment();
            this.keystreamPos = 0;
         }
         data[i] ^= this.keystream[this.keystreamPos++];
      }
   }

   private void increment() {
      for (int i = 15; i >= this.nonceLength; --i) {
         if (++this.counterBlock[i] != 0) {
            break;
         }
      }
   }
}
