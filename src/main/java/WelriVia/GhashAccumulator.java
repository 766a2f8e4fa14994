package WelriVia;

/**
 GHASH of GCM over GF(2^128): blocks are absorbed as they fill (a partial block waits for more data or for
 finish, which pads it with zeros); the digest is the hash XOR the mask (the encrypted first counter block).
 */
public class GhashAccumulator {
   private long hashKeyHigh = 0L;
   private long hashKeyLow = 0L;
   private byte[] mask = new byte[16];
   private long stateHigh = 0L;
   private long stateLow = 0L;
   private byte[] buffer = new byte[16];
   private int buffered = 0;
   private byte[] digest = null;

   /** Clears the key, the mask and the running hash. */
   public void reset() {
      this.hashKeyHigh = 0L;
      this.hashKeyLow = 0L;
      this.mask = new byte[16];
      this.restart();
   }

   /** Starts a new hash under the same key and mask. */
   public void restart() {
      this.stateHigh = 0L;
      this.stateLow = 0L;
      this.buffer = new byte[16];
      this.buffered = 0;
      this.digest = null;
   }

   /** Sets the hash key H (16 bytes) and the tag mask (16 bytes), and starts a new hash. */
   public void setKey(byte[] hashKey, byte[] tagMask) {
      this.hashKeyHigh = readLong(hashKey, 0);
      this.hashKeyLow = readLong(hashKey, 8);
      this.mask = tagMask.clone();
      this.restart();
   }

   public void update(byte[] data, int offset, int len) {
      for (int i = 0; i < len; ++i) {
         this.buffer[this.buffered++] = data[offset + i];
         if (this.buffered == 16) {
            this.absorbBuffer();
         }
      }
   }

   public void finish() {
      if (this.buffered > 0) {
         for (int i = this.buffered; i < 16; ++i) {
            this.buffer[i] = 0;
         }
         this.absorbBuffer();
      }
      this.digest = new byte[16];
      for (int i = 0; i < 8; ++i) {
         this.digest[i] = (byte)((int)(this.stateHigh >>> 8 * (7 - i)) ^ this.mask[i]);
         this.digest[8 + i] = (byte)((int)(this.stateLow >>> 8 * (7 - i)) ^ this.mask[8 + i]);
      }
   }

   public byte[] getDigest() {
      return this.digest;
   }

   private void absorbBuffer() {
      long xHigh = this.stateHigh ^ readLong(this.buffer, 0);
      long xLow = this.stateLow ^ readLong(this.buffer, 8);
      long zHigh = 0L;
      long zLow = 0L;
      long vHigh = this.hashKeyHigh;
      long vLow = this.hashKeyLow;
      for (int i = 0; i < 128; ++i) {
         long bit = i < 64 ? (xHigh >>> (63 - i)) & 1L : (xLow >>> (127 - i)) & 1L;
         if (bit != 0L) {
            zHigh ^= vHigh;
            zLow ^= vLow;
         }
         boolean lsb = (vLow & 1L) != 0L;
         vLow = (vLow >>> 1) | (vHigh << 63);
         vHigh >>>= 1;
         if (lsb) {
            vHigh ^= 0xE100000000000000L;
         }
      }
      this.stateHigh = zHigh;
      this.stateLow = zLow;
      this.buffered = 0;
   }

   private static long readLong(byte[] b, int offset) {
      long v = 0L;
      for (int i = 0; i < 8; ++i) {
         v = (v << 8) | (b[offset + i] & 0xFFL);
      }
      return v;
   }
}
