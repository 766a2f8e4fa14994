package WelriVia;

import java.math.BigInteger;

/**
 * Poly1305 (RFC 8439 section 2.5), with BigInteger: blocks are absorbed as they fill (a partial block waits
 * for more data or for finish); the digest is the accumulator plus s, as 16 little-endian bytes.
 */
public class GhashAccumulator {
   private static final BigInteger P = BigInteger.ONE.shiftLeft(130).subtract(BigInteger.valueOf(5));
   private static final BigInteger CLAMP = new BigInteger("0ffffffc0ffffffc0ffffffc0fffffff", 16);
   private BigInteger r = BigInteger.ZERO;
   private BigInteger s = BigInteger.ZERO;
   private BigInteger acc = BigInteger.ZERO;
   private byte[] buffer = new byte[16];
   private int buffered = 0;
   private byte[] digest = null;

   /** Clears the key and the running MAC. */
   public void reset() {
      this.r = BigInteger.ZERO;
      this.s = BigInteger.ZERO;
      this.restart();
   }

   /** Starts a new MAC under the same key. */
   public void restart() {
      this.acc = BigInteger.ZERO;
      this.buffered = 0;
      this.digest = null;
   }

   /** Takes r (clamped) from bytes 0-15 and s from bytes 16-31 of the block, and starts a new MAC. */
   public void setKey(byte[] block) {
      this.r = readLittleEndian(block, 0, 16).and(CLAMP);
      this.s = readLittleEndian(block, 16, 16);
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
         this.absorbBuffer();
      }
      BigInteger sum = this.acc.add(this.s);
      this.digest = new byte[16];
      for (int i = 0; i < 16; ++i) {
         this.digest[i] = (byte)sum.shiftRight(8 * i).intValue();
      }
   }

   public byte[] getDigest() {
      return this.digest;
   }

   private void absorbBuffer() {
      BigInteger n = readLittleEndian(this.buffer, 0, this.buffered).setBit(8 * this.buffered);
      this.acc = this.acc.add(n).multiply(this.r).mod(P);
      this.buffered = 0;
   }

   private static BigInteger readLittleEndian(byte[] b, int offset, int len) {
      BigInteger v = BigInteger.ZERO;
      for (int i = len - 1; i >= 0; --i) {
         v = v.shiftLeft(8).or(BigInteger.valueOf(b[offset + i] & 0xFF));
      }
      return v;
   }
}
