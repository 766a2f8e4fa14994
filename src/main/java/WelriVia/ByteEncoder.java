package WelriVia;

import java.nio.charset.StandardCharsets;

/**
 * Writes an integer as bytes. Formats: 0 decimal text (ASCII); 1, 2, 3, 4 big-endian binary of 1, 2, 4 and 8
 * bytes (a value too wide for the width keeps its low bytes; 8 bytes sign-extends).
 */
public class ByteEncoder {
  private int value = 0;
  private int format = 3;
  private byte[] bytes = new byte[0];

  public void setValue(int value) {
    this.value = value;
  }

  public void setFormat(int format) {
    if (format < 0 || format > 4) {
      throw new IllegalArgumentException("Invalid format: " + format + ".");
    }
    this.format = format;
  }

  public void encode() {
    if (this.format == 0) {
      this.bytes = Integer.toString(this.value).getBytes(StandardCharsets.US_ASCII);
      return;
    }
    int width = 1 << (this.format - 1);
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
