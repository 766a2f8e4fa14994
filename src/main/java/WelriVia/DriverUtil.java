package WelriVia;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * Helpers for the JDBC driver classes.
 */
public class DriverUtil {

  private DriverUtil() {
  }

  /**
   * Decodes the %XX escapes of a connection URL's option string as UTF-8. A '%' not followed by two hex
   * digits, as in "%APPDATA%", is kept as it is; '+' is not treated as a space.
   */
  public static String decodeUrl(String s) {
    if (s == null || s.indexOf('%') < 0)
      return s;
    StringBuilder sb = new StringBuilder(s.length());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    int i = 0;
    while (i < s.length()) {
      while (i + 2 < s.length() && s.charAt(i) == '%' && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
        bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 3;
      }
      if (bytes.size() > 0) {
        sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        bytes.reset();
      }
      if (i < s.length())
        sb.append(s.charAt(i++));
    }
    return sb.toString();
  }

  private static boolean isHex(char c) {
    return Character.digit(c, 16) >= 0;
  }

  /**
   * Makes the SQLException the driver throws for a failure with this message.
   */
  public static SQLException createSqlException(String message) {
    return new SQLException(message == null ? "Unknown error." : message);
  }
}
