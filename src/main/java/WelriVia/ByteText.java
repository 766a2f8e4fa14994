package WelriVia;

import java.nio.charset.StandardCharsets;

/**
 * Text built up for dumps, and text decoded from bytes (UTF-8).
 */
class ByteText
{
  private final StringBuilder text = new StringBuilder();

  public static String decode( byte[] bytes, int offset, int length)
  {
    return bytes == null ? "" : new String( bytes, offset, length, StandardCharsets.UTF_8);
  }

  public ByteText append( Object value)
  {
    text.append( value);
    return this;
  }

  public void clear()
  {
    text.setLength( 0);
  }

  public String text()
  {
    return text.toString();
  }
}
