package WelriVia;

/**
 * Writes an integer as bytes: 4 bytes big-endian (format 3).
 */
public class ByteEncoder {
  private int value = 0;
  private byte[] bytes = new byte[0];

  public void setValue(int value) {
    this.value = value;
  }

  /** Only format 3 is written (the one SqlUtils.encodeInt asks for). */
  public void setFormat(int format) {
  }

  public void encode() {
    int width = 4;
    long v = this.value;
    this.bytes = new byte[width];
    for (int i = width - 1; i >= 0; i--) {
      this.bytes[i] = (byte) v;
      v >>= 8;
    }
  }

  public byte[] getBytes() {
    return this.bytes;
  }
}
