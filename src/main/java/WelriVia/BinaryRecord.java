package WelriVia;

import java.nio.charset.StandardCharsets;

/**
 * A typed binary record: loaded from its bytes and decoded when first read, or encoded to bytes. Integers are
 * big-endian; strings are UTF-8.
 */
abstract class BinaryRecord {

  protected int recordType;
  protected ByteText dump = new ByteText();

  private byte[] data = Defaults.EMPTY_BYTES;
  private int position;
  private boolean decoded = true;

  protected void init(int recordType, boolean littleEndian) {
    this.recordType = recordType;
  }

  /** Takes the record's bytes; they are decoded on the first read. */
  public void load(byte[] bytes) {
    this.data = bytes.clone();
    this.position = 0;
    this.decoded = false;
  }

  public byte[] toBytes() throws DecryptionException {
    ensureDecoded();
    DataBuffer out = new DataBuffer();
    encode(out);
    return out.toByteArray();
  }

  protected abstract void encode(DataBuffer out) throws DecryptionException;

  protected abstract void decode() throws DecryptionException;

  protected void ensureDecoded() throws DecryptionException {
    if (!this.decoded) {
      this.position = 0;
      decode();
      this.decoded = true;
    }
  }

  protected int readInt(int size) throws DecryptionException {
    require(size);
    int value = 0;
    for (int i = 0; i < size; i++) {
      int b = this.data[this.position + i] & 255;
      value = (value << 8) | b;
    }
    this.position += size;
    return value;
  }

  protected void readString(DataBuffer out, int length) throws DecryptionException {
    require(length);
    out.write(this.data, this.position, length);
    this.position += length;
  }

  protected void writeInt(DataBuffer out, int value, int size) {
    for (int i = 0; i < size; i++) {
      int shift = 8 * (size - 1 - i);
      out.write(value >>> shift);
    }
  }

  protected void writeString(DataBuffer out, String value) {
    byte[] b = value.getBytes(StandardCharsets.UTF_8);
    out.append(b, b.length);
  }

  /** Starts the dump with the record type; subclasses append their fields and return {@code dump.text()}. */
  @Override
  public String toString() {
    dump.clear();
    dump.append("\r\n\t\tRecord type: ");
    dump.append(this.recordType);
    return dump.text();
  }

  private void require(int count) throws DecryptionException {
    if (count < 0 || this.position + count > this.data.length) {
      throw new DecryptionException(600, "Record type " + this.recordType + " truncated at byte " + this.position + ".");
    }
  }
}
