/*
 * Keeps a growable byte array that QUIC frames are written into and read back from. Writes append
 * at length and reads advance position up to length, so reading past the written bytes throws
 * DecryptionException.
 */
package WelriVia;

import java.util.Arrays;

/**
 * Bytes of QUIC frames, with the variable-length integers of RFC 9000 section 16: the two high bits of the
 * first byte give the length (1, 2, 4 or 8 bytes), the rest is the value, big-endian.
 */
class QuicBuffer {
   private byte[] data;
   private int length;
   private int position;

   public QuicBuffer() {
      this.data = new byte[64];
   }

   public QuicBuffer(byte[] bytes) {
      // Reads work on a copy, so later changes to the caller's array do not affect them.
      this.data = bytes.clone();
      this.length = bytes.length;
   }

   public byte readByte() {
      this.require(1);
      return this.data[this.position++];
   }

   public byte[] readBytes(int count) {
      this.require(count);
      byte[] out = Arrays.copyOfRange(this.data, this.position, this.position + count);
      this.position += count;
      return out;
   }

   public long readVarLong() {
      int first = this.readByte() & 255;
      // For bytes 0x7b 0xbd, the top bits 01 give size 2, and the value is 0x3b then (0x3b << 8) |
      // 0xbd = 15293.
      int size = 1 << (first >> 6);
      long value = first & 63;
      // Checked before the loop, so a truncated integer throws DecryptionException instead of
      // running off the array.
      this.require(size - 1);
      for (int i = 1; i < size; ++i) {
         value = (value << 8) | (this.data[this.position++] & 255);
      }
      return value;
   }

   public void writeByte(int b) {
      this.ensure(1);
      this.data[this.length++] = (byte) b;
   }

   public void writeBytes(byte[] bytes) {
      this.ensure(bytes.length);
      System.arraycopy(bytes, 0, this.data, this.length, bytes.length);
      this.length += bytes.length;
   }

   public void writeVarLong(long value) {
      if (value < 0 || value >= 1L << 62) {
         throw new IllegalArgumentException("QUIC variable-length integer out of range: " + value);
      }
      // Chooses the smallest size that holds the value; 15293 is below 2^14, so bits is 1 and size
      // 2.
      int bits = value < 1L << 6 ? 0 : value < 1L << 14 ? 1 : value < 1L << 30 ? 2 : 3;
      int size = 1 << bits;
      this.ensure(size);
      for (int i = size - 1; i >= 0; --i) {
         // Fills the bytes from the last to the first, giving big-endian order.
         this.data[this.length + i] = (byte) value;
         value >>>= 8;
      }
      // The range checks leave the top two bits of the first byte zero, so ORing in the length
      // code is safe.
      this.data[this.length] |= (byte) (bits << 6);
      this.length += size;
   }

   public byte[] toByteArray() {
      return Arrays.copyOf(this.data, this.length);
   }

   private void require(int count) {
      if (count < 0 || this.position + count > this.length) {
         throw new DecryptionException("QUIC frame truncated: " + count + " more bytes needed at " + this.position + ".");
      }
   }

   private void ensure(int count) {
      if (this.length + count > this.data.length) {
         // Growth at least doubles the array, or grows to the exact size needed when that is
         // larger.
         this.data = Arrays.copyOf(this.data, Math.max(this.data.length * 2, this.length + count));
      }
   }
}
