/*
 * Authenticated stream encryption built from a counter-mode cipher core and a hash accumulator.
 * Key material comes in through init or setParameters. The first data call derives the hash key
 * and absorbs the associated data, moving state from 0 through 1 to 2. While state is 2, encrypt
 * and decrypt stream data and add to a running byte count. processRange handles a final segment:
 * it appends padding and length blocks, then writes or checks the tag and returns state to 0.
 */
package WelriVia;

public class GcmCipher {
   private CtrCipher cipherCore = new CtrCipher();
   private GhashAccumulator ghash = new GhashAccumulator();
   /**
    * Stage marker: 0 before the hash key and associated data are set up, 1 once the associated
    * data is absorbed, 2 while data is streaming.
    */
   private int state = 0;
   private long bytesProcessed = 0L;
   /**
    * Direction used by processRange; encrypt and decrypt overwrite it after each call.
    */
   private boolean encryptMode = true;
   private byte[] tag = new byte[16];
   private int tagBits = 128;
   private byte[] aad = null;
   private byte[] nonce = null;
   private byte[] key = null;
   private long counter = 0L;
   /**
    * When true, neither the associated data nor the final data gets zero padding, and no length
    * blocks are hashed.
    */
   private boolean noPadding = false;

   public GcmCipher() {
      this.reset();
   }

   public int reset() {
      this.cipherCore.reset();
      this.ghash.reset();
      this.state = 0;
      this.bytesProcessed = 0L;
      this.encryptMode = true;
      this.tag = new byte[16];
      this.tagBits = 128;
      this.aad = null;
      this.nonce = null;
      this.key = null;
      this.counter = 0L;
      this.noPadding = false;
      return 0;
   }

   public byte[] getTag() {
      return this.tag;
   }

   public void setTag(byte[] ptag) {
      this.tag = ptag;
   }

   public void setNoPadding(boolean pnoPadding) {
      this.noPadding = pnoPadding;
   }

   /**
    * Leaves state untouched, so if a stream is already in progress (state 2) the next data call
    * does not derive the hash key again.
    */
   public void init(byte[] keyB, byte[] nonceB, byte[] aadB, byte[] tagB, int tagLen, long cntr, boolean encMode) {
      this.key = keyB;
      this.nonce = nonceB;
      this.aad = aadB;
      this.tag = tagB;
      this.tagBits = tagLen;
      this.counter = cntr;
      this.encryptMode = encMode;
      this.ghash.restart();
   }

   /**
    * Resets the cipher core, the hash and the byte count and returns state to 0, so the next data
    * call derives the hash key again from the stored key and counter.
    */
   public void setParameters(byte[] np, byte[] aadB, byte[] tagB, int tagLen) {
      this.nonce = np;
      this.aad = aadB;
      this.tag = tagB;
      this.tagBits = tagLen;
      this.cipherCore.reset();
      this.ghash.reset();
      this.bytesProcessed = 0L;
      this.state = 0;
   }

   /**
    * Does not finish the tag; repeated calls continue the same stream until processRange closes
    * it.
    */
   public byte[] encrypt(byte[] data) throws Exception {
      byte[] result = this.process(data, true);
      this.encryptMode = true;
      return result;
   }

   public byte[] decrypt(byte[] data) throws Exception {
      byte[] result = this.process(data, false);
      this.encryptMode = false;
      return result;
   }

   /**
    * Treats the range as the last segment of the message, in the direction of the most recent
    * encrypt, decrypt or init.
    */
   public byte[] processRange(byte[] data, int offset, int len) throws Exception {
      return this.processSegment(data, offset, len, this.tag, this.encryptMode);
   }

   private void deriveHashKey(byte[] keyBytes, byte[] nonceBytes, long counterVal) throws Exception {
      // 64 zero bytes are run through the cipher core, and the same array is then handed to the
      // hash as its key.
      byte[] zeroBlocks = new byte[64];
      this.cipherCore.init(keyBytes, nonceBytes, counterVal);
      this.cipherCore.apply(zeroBlocks);
      this.ghash.setKey(zeroBlocks);
      this.state = 0;
   }

   /**
    * Example: 20 bytes of associated data leave remainder 4, so 12 zero bytes are hashed after
    * them to reach a 16-byte boundary.
    */
   private void absorbAad(byte[] aadBytes) {
      int remainder = aadBytes.length % 16;
      this.ghash.update(aadBytes, 0, aadBytes.length);
      if (remainder > 0 && !this.noPadding) {
         byte[] padding = new byte[16 - remainder];
         this.ghash.update(padding, 0, padding.length);
      }

      this.state = 1;
   }

   private byte[] process(byte[] data, boolean isEncrypt) throws Exception {
      // Key derivation and associated data run only at the start of a stream; once state is 2,
      // later calls go straight to the data.
      if (this.state != 2) {
         this.deriveHashKey(this.key, this.nonce, this.counter);
         this.absorbAad(this.aad);
      }

      if (this.state == 1) {
         this.state = 2;
      }

      if (this.state != 2) {
         throw new InvalidArgumentException("Invalid arguments.");
      } else {
         if (data == null) {
            data = new byte[0];
         }

         this.bytesProcessed += (long)data.length;
         // Encryption hashes the bytes after the cipher pass and decryption hashes them before it,
         // so both directions hash the encrypted form.
         if (isEncrypt) {
            this.cipherCore.apply(data);
            this.ghash.update(data, 0, data.length);
         } else {
            this.ghash.update(data, 0, data.length);
            this.cipherCore.apply(data);
         }

         return data;
      }
   }

   private byte[] processSegment(byte[] data, int offset, int len, byte[] tagIn, boolean isEncrypt) throws Exception {
      if (offset + len > data.length) {
         throw new Exception("Offset and length combination goes beyond bounds of array.");
      } else {
         Object tagBytes = null;
         // The result is a new array holding just the range; the input array is only read.
         byte[] chunk = new byte[len];
         System.arraycopy(data, offset, chunk, 0, len);
         byte[] result = this.process(chunk, isEncrypt);
         if (this.state != 2) {
            throw new InvalidArgumentException("Invalid arguments");
         } else {
            if (!this.noPadding) {
               byte[] lenBlock = new byte[8];
               // Example: 20 data bytes leave 4, so 12 zero bytes pad the final data out to a
               // 16-byte boundary.
               int leftover = (int)(this.bytesProcessed % 16L);
               if (leftover > 0) {
                  byte[] zeros = new byte[16 - leftover];
                  this.ghash.update(zeros, 0, zeros.length);
               }

               // Two 8-byte length blocks follow: first the associated data length, then the total
               // data length, both as byte counts.
               writeLengthBlock(lenBlock, (long)this.aad.length);
               this.ghash.update(lenBlock, 0, lenBlock.length);
               writeLengthBlock(lenBlock, this.bytesProcessed);
               this.ghash.update(lenBlock, 0, lenBlock.length);
            }

            this.ghash.finish();
            if (isEncrypt) {
               if (this.tag == null) {
                  this.tag = new byte[this.tagBits / 8];
               }

               System.arraycopy(this.ghash.getDigest(), 0, this.tag, 0, this.tagBits / 8);
            } else {
               // Decryption needs an expected tag; a mismatch with the digest raises error code
               // 2001.
               if (tagIn == null || tagIn.length == 0) {
                  throw new InvalidArgumentException("tag not exists.");
               }

               if (!CommonUtil.bytesEqual(tagIn, this.ghash.getDigest())) {
                  throw new DecryptionException(2001, "Failed to decrypt: invalid cipher/tag.");
               }
            }

            // Back to state 0, so the next data call begins a new message with a fresh hash key.
            this.state = 0;
            return result;
         }
      }
   }

   /**
    * Writes the value as eight little-endian bytes, low word first; for example, 20 becomes 20
    * followed by seven zero bytes.
    */
   private static void writeLengthBlock(byte[] buf, long value) {
      int high = (int)(value >> 32);
      if (buf == null || buf.length < 8) {
         buf = new byte[8];
      }

      for(int i = 0; i < 4; ++i) {
         buf[i] = (byte)((int)(value >> 8 * i));
      }

      for(int i = 0; i < 4; ++i) {
         buf[4 + i] = (byte)(high >> 8 * i);
      }

   }
}
