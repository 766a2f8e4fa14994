package WelriVia;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Byte and text helpers of the protocol and cipher classes.
 */
public class CommonUtil {

  private CommonUtil() {
  }

  public static boolean bytesEqual(byte[] a, byte[] b) {
    return Arrays.equals(a, b);
  }

  public static byte[] copyRange(byte[] data, int offset, int length) {
    return Arrays.copyOfRange(data, offset, offset + length);
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return StringUtil.equalsIgnoreCase(a, b);
  }

  /**
   * Text to bytes in the named charset; an unknown charset name is refused.
   */
  public static byte[] toBytes(String text, String charset) {
    try {
      return text.getBytes(charset == null || charset.isEmpty() ? "UTF-8" : charset);
    } catch (UnsupportedEncodingException e) {
      throw new DecryptionException("Unsupported charset: " + charset);
    }
  }

  /**
   * Splits at a separator: with firstOnly, only at its first place (so the last part may hold it);
   * with dropEmpty, empty parts are left out.
   */
  public static String[] split(String s, String separator, boolean firstOnly, boolean dropEmpty) {
    List<String> parts = new ArrayList<String>();
    if (s != null) {
      int start = 0;
      int i;
      while ((i = s.indexOf(separator, start)) >= 0) {
        parts.add(s.substring(start, i));
        start = i + separator.length();
        if (firstOnly)
          break;
      }
      parts.add(s.substring(start));
    }
    if (dropEmpty)
      parts.removeIf(String::isEmpty);
    return parts.toArray(new String[0]);
  }
}
