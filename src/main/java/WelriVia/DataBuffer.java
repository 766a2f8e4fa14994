package WelriVia;

import java.io.ByteArrayOutputStream;

/**
 * A growable byte buffer: bytes are appended, then read whole.
 */
class DataBuffer extends ByteArrayOutputStream {

  /** The backing array; only the first {@link #length()} bytes are data. */
  public byte[] bytes() {
    return this.buf;
  }

  public int length() {
    return this.count;
  }

  public void append(byte[] data, int len) {
    write(data, 0, len);
  }

  public void clear() {
    reset();
  }

  /** The bytes as UTF-8 text. */
  public String asString() {
    return ByteText.decode(this.buf, 0, this.count);
  }
}
