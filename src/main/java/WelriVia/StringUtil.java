/*
 * Small static helpers for strings. They cover null-aware comparison, parsing with defaults,
 * literal replace and split, joining, placeholder formatting, quoting, URL escaping, parsing of
 * form text and masking secret values for logs. Comparisons that ignore case lowercase with
 * Locale.ROOT, so results do not depend on the default locale. Most helpers accept null and return
 * null, false, an empty value or a default instead of throwing. parseInteger, hexToLong, toArray
 * and parseForm are the exceptions.
 */
package WelriVia;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * String helpers shared by the driver and its engine.
 */
public class StringUtil {

  /**
   * Connection properties whose values are never written to a log in clear.
   */
  private static final String[] SECRET_NAMES = { "apikey", "token", "authtoken", "authkey", "password", "pwd",
      "oauthclientsecret", "oauthaccesstoken", "oauthaccesstokensecret", "oauthrefreshtoken", "oauthverifier",
      "proxypassword", "firewallpassword", "rtk", "oemkey", "enckey", "javatruststorepassword", "odapassword",
      "oauthencryptkey" };

  /**
   * The private constructor blocks instances; every member is static.
   */
  private StringUtil() {
  }

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.length() == 0;
  }

  /**
   * Goes by toString, so any object whose text is empty counts as empty.
   */
  public static boolean isEmpty(Object s) {
    return s == null || s.toString().length() == 0;
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /**
   * Compares a from index aStart with b from index bStart, ignoring case.
   */
  public static boolean equalsIgnoreCaseFrom(String a, int aStart, String b, int bStart) {
    if (a == null || b == null)
      return a == b;
    // A start equal to the length compares an empty rest, e.g. ("abc", 3, "xy", 2) is true.
    if (aStart > a.length() || bStart > b.length())
      return false;
    return a.substring(aStart).equalsIgnoreCase(b.substring(bStart));
  }

  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public static boolean contains(String s, String part, boolean caseSensitive) {
    if (s == null || part == null)
      return false;
    // Locale.ROOT keeps the result the same under locales such as Turkish, where the case rules
    // for i differ.
    return caseSensitive ? s.contains(part) : s.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
  }

  public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
    if (s == null || suffix == null || suffix.length() > s.length())
      return false;
    // Compares only the last suffix.length() characters, e.g. "File.TXT" against ".txt" with
    // ignoreCase starts at offset 4 and matches.
    return s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
  }

  public static int indexOf(String[] values, String value) {
    // A null array gives -1, and a null entry matches a null value.
    for (int i = 0; values != null && i < values.length; i++)
      if (equalsIgnoreCase(values[i], value))
        return i;
    return -1;
  }

  /**
   * Returns the first value that is not null, as a string, or null.
   */
  public static String coalesce(Object... values) {
    // e.g. coalesce(null, 5, "x") returns "5".
    for (Object v : values)
      if (v != null)
        return v.toString();
    return null;
  }

  public static String defaultIfEmpty(String s, String defaultValue) {
    return isNullOrEmpty(s) ? defaultValue : s;
  }

  public static String valueOrDefault(String s, String defaultValue) {
    return s == null ? defaultValue : s;
  }

  public static String valueOf(Object o) {
    return o == null ? null : o.toString();
  }

  public static boolean parseBoolean(String s, boolean defaultValue) {
    if (isNullOrEmpty(s))
      return defaultValue;
    String v = s.trim();
    // Only null or empty text gives the default. Any other text not in the true set is false, so
    // "maybe" and whitespace alone both give false.
    return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1") || v.equalsIgnoreCase("on");
  }

  public static boolean toBoolean(Object s, boolean defaultValue) {
    return parseBoolean(valueOf(s), defaultValue);
  }

  /**
   * Accepts only true or false (any case); any other value gives the default.
   */
  public static boolean parseBooleanStrict(String s, boolean defaultValue) {
    // Unlike parseBoolean, text such as "yes" or "1" here gives the default.
    if (s != null && s.trim().equalsIgnoreCase("true"))
      return true;
    if (s != null && s.trim().equalsIgnoreCase("false"))
      return false;
    return defaultValue;
  }

  public static String encodeBooleanValue(String s) {
    return parseBoolean(s, false) ? "true" : "false";
  }

  public static int parseInteger(String s) {
    // A null argument throws NullPointerException from trim, and bad text throws
    // NumberFormatException.
    return Integer.parseInt(s.trim());
  }

  public static long hexToLong(String hex) {
    // Digits only, with no prefix: "ff" gives 255, while "0xff" throws NumberFormatException.
    return Long.parseLong(hex, 16);
  }

  public static int toInt(String s, int defaultValue) {
    try {
      // " 42 " gives 42; "4x" or a value out of int range gives the default.
      return isNullOrEmpty(s) ? defaultValue : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Replaces every occurrence of a literal text.
   */
  public static String replace(String s, String from, String to) {
    // An empty from returns s unchanged, and a null to deletes each match.
    if (s == null || isNullOrEmpty(from))
      return s;
    return s.replace(from, to == null ? "" : to);
  }

  public static String replaceAll(String s, String from, String to) {
    return replace(s, from, to);
  }

  public static String[] split(String s, char separator) {
    return splitBy(s, String.valueOf(separator));
  }

  /**
   * Splits on a literal separator, keeping empty parts.
   */
  public static String[] splitBy(String s, String separator) {
    if (s == null)
      return new String[0];
    List<String> parts = new ArrayList<String>();
    int start = 0;
    int i;
    // Every separator ends a part, so empty parts stay, e.g. "a,,b," gives a, "", b, "". A null s
    // gives an empty array.
    while ((i = s.indexOf(separator, start)) >= 0) {
      parts.add(s.substring(start, i));
      start = i + separator.length();
    }
    parts.add(s.substring(start));
    return parts.toArray(new String[0]);
  }

  public static String[] splitTrimmed(String s, boolean dropEmpty, char separator) {
    return splitTrimmedBy(s, dropEmpty, String.valueOf(separator));
  }

  public static String[] splitTrimmedBy(String s, boolean dropEmpty, String separator) {
    List<String> parts = new ArrayList<String>();
    // Each part is trimmed before the empty check, so " , a" with dropEmpty gives only a.
    for (String p : splitBy(s, separator)) {
      p = p.trim();
      if (!dropEmpty || p.length() > 0)
        parts.add(p);
    }
    return parts.toArray(new String[0]);
  }

  public static String join(String separator, Object[] values) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; values != null && i < values.length; i++) {
      if (i > 0)
        sb.append(separator);
      // A null array gives "", and null elements appear as the text "null".
      sb.append(values[i]);
    }
    return sb.toString();
  }

  public static String join(String separator, Collection<?> values) {
    return join(separator, values == null ? null : values.toArray());
  }

  public static String[] toArray(Collection<?> values) {
    String[] result = new String[values.size()];
    int i = 0;
    // Null elements stay null rather than becoming the text "null".
    for (Object v : values)
      result[i++] = valueOf(v);
    return result;
  }

  /**
   * Fills {0}, {1}, ... of a pattern with the arguments, leaving any other text as it is.
   */
  public static String format(String pattern, Object... args) {
    if (pattern == null)
      return null;
    String result = pattern;
    // Each {i} is replaced as literal text and a null argument becomes "", e.g. format("{0}-{1}",
    // "a", null) gives "a-".
    for (int i = 0; args != null && i < args.length; i++)
      result = result.replace("{" + i + "}", args[i] == null ? "" : args[i].toString());
    return result;
  }

  public static String format(String pattern, String[] args) {
    return format(pattern, (Object[]) args);
  }

  public static String formatForLog(Object value) {
    // CR and LF become the two-character escapes \r and \n, so a value stays on one log line.
    return value == null ? "" : value.toString().replace("\r", "\\r").replace("\n", "\\n");
  }

  public static String getMessage(Throwable e) {
    if (e == null)
      return "";
    // Falls back to toString when the throwable has no message.
    return e.getMessage() != null ? e.getMessage() : e.toString();
  }

  public static String getErrorMessage(Throwable e) {
    return getMessage(e);
  }

  public static String getSystemProperty(String name, String defaultValue) {
    try {
      // A SecurityException from a security manager gives the default.
      return System.getProperty(name, defaultValue);
    } catch (SecurityException e) {
      return defaultValue;
    }
  }

  public static boolean fileExists(String path) {
    return path != null && new File(path).exists();
  }

  /**
   * Lowercases a name and drops spaces and underscores, as connection property keys are compared.
   */
  public static String normalizeKey(String key) {
    // e.g. "OAuth Client_Secret" becomes "oauthclientsecret", the form used in SECRET_NAMES.
    return key == null ? null : key.replace(" ", "").replace("_", "").toLowerCase(Locale.ROOT);
  }

  /**
   * Makes a name safe as an identifier: characters other than letters, digits and '_' become '_'.
   */
  public static String toIdentifier(String name) {
    if (name == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (char c : name.toCharArray())
      sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
    return sb.toString();
  }

  /**
   * Escapes a request parameter name for a URL query.
   */
  public static String escapeName(String name) {
    return urlEncode(name);
  }

  public static String quote(String value) {
    // Single quotes are doubled, e.g. O'Brien becomes 'O''Brien'; null stays null here, whereas
    // quoteUniform gives ''.
    return value == null ? null : "'" + value.replace("'", "''") + "'";
  }

  /**
   * Quotes a value the same way whatever it holds, numbers included.
   */
  public static String quoteUniform(String value) {
    return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
  }

  public static String urlEncode(String s) {
    if (s == null)
      return "";
    try {
      // URLEncoder writes a space as '+', which is turned into %20; a literal '+' is already %2B,
      // e.g. "a b+c" gives "a%20b%2Bc".
      return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      return s;
    }
  }

  /**
   * Undoes URL escaping; with plusAsSpace false a '+' is kept.
   */
  public static String unescape(String s, boolean plusAsSpace) {
    if (s == null)
      return null;
    try {
      // With plusAsSpace false, '+' is first escaped to %2B so the decoder keeps it. Malformed
      // escapes such as "%zz" return the input unchanged.
      return URLDecoder.decode(plusAsSpace ? s : s.replace("+", "%2B"), "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return s;
    }
  }

  /**
   * The name=value pairs of a form string (a=b&c=d), unescaped.
   */
  public static Map<String, String> parseForm(String text) {
    Map<String, String> pairs = new java.util.LinkedHashMap<String, String>();
    // A null text throws NullPointerException here. The 2-limit split keeps '=' inside values,
    // e.g. "a=b=c" maps a to "b=c". A name without '=' maps to "", and a repeated name keeps its
    // first position with the last value.
    for (String pair : text.split("&")) {
      if (pair.isEmpty())
        continue;
      String[] kv = pair.split("=", 2);
      pairs.put(unescape(kv[0], true), kv.length > 1 ? unescape(kv[1], true) : "");
    }
    return pairs;
  }

  public static String toBase64(byte[] data) {
    return Base64.getEncoder().encodeToString(data);
  }

  /**
   * Masks the value of a secret property for a log: one whose name is one of the driver's secret names.
   */
  public static String maskForLog(String name, String value, Map<String, String> settings) {
    // The name is normalized first, so "Proxy_Password" matches proxypassword. Null and empty
    // values are returned as they are, unmasked.
    String key = normalizeKey(name);
    boolean secret = indexOf(SECRET_NAMES, key) > -1;
    if (!secret || isNullOrEmpty(value))
      return value;
    return "********";
  }

}
