package WelriVia;

/**
 * ChaCha20 (RFC 8439 sections 2.3-2.4): a 32-byte key, a 12-byte nonce and a 32-bit block counter; each
 * 64-byte block of key stream is XORed into the data, and the counter goes up by one per block.
 */
public class CtrCipher {
   private int[] state = new int[16];
   private byte[] keystream = new byte[64];
   private int keystreamPos = 64;

   public void reset() {
      this.state = new int[16];
      this.keystream = new byte[64];
      this.keystreamPos = 64;
   }

   public void init(byte[] key, byte[] nonce, long counter) {
      this.state = new int[] {0x61707865, 0x3320646e, 0x79622d32, 0x6b206574, 0, 0, 0, 0, 0, 0, 0, 0,
         (int)counter, 0, 0, 0};
      for (int i = 0; i < 8; ++i) {
         this.state[4 + i] = readInt(key, 4 * i);
      }
      for (int i = 0; i < 3; ++i) {
         this.state[13 + i] = readInt(nonce, 4 * i);
      }
      this.keystreamPos = 64;
   }

   /** XORs the key stream into data in place, going on from where the previous call stopped. */
   public void apply(byte[] data) {
      for (int i = 0; i < data.length; ++i) {
         if (this.keystreamPos == 64) {
            this.nextBlock();
            this.keystreamPos = 0;
         }
         data[i] ^= this.keystream[this.keystreamPos++];
      }
   }

   private void nextBlock() {
      int[] x = this.state.clone();
      for (int i = 0; i < 10; ++i) {
         quarterRound(x, 0, 4, 8, 12);
         quarterRound(x, 1, 5, 9, 13);
         quarterRound(x, 2, 6, 10, 14);
         quarterRound(x, 3, 7, 11, 15);
         quarterRound(x, 0, 5, 10, 15);
         quarterRound(x, 1, 6, 11, 12);
         quarterRound(x, 2, 7, 8, 13);
         quarterRound(x, 3, 4, 9, 14);
      }
      for (int i = 0; i < 16; ++i) {
         int v = x[i] + this.state[i];
         for (int j = 0; j < 4; ++j) {
            this.keystream[4 * i + j] = (byte)(v >>> 8 * j);
         }
      }
      this.state[12]++;
   }

   private static void quarterRound(int[] x, int a, int b, int c, int d) {
      x[a] += x[b];
      x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
      x[c] += x[d];
      x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
      x[a] += x[b];
      x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
      x[c] += x[d];
      x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
   }

   private static int readInt(byte[] b, int offset) {
      return (b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8 | (b[offset + 2] & 0xFF) << 16 | (b[offset + 3] & 0xFF) << 24;
   }
}
