package WelriVia;

/**
 * Turns an endpoint's messages into bytes and back.
 */
public interface MessageCodec {

  byte[] encode(String message);

  String decode(byte[] data, int offset, int length);
}
