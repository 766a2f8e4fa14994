/*
 * Holds a byte buffer and a count; toString decodes only the first length bytes.
 */
package WelriVia;

class ByteSegment
{
  private byte[] bytes;
  private int length;

  @Override
  public String toString()
  {
    return ByteText.decode( bytes, 0, length);
  }
}
