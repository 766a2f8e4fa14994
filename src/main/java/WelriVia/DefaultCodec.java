package WelriVia;

import java.nio.charset.StandardCharsets;

/**
 * Messages as UTF-8 text.
 */
public class DefaultCodec implements MessageCodec {

  @Override
  public byte[] encode(String message) {
    return message.getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public String decode(byte[] data, int offset, int length) {
    return ByteText.decode(data, offset, length);
  }
}
