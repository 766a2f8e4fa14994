/*
 * Tests whether a whole value matches a wildcard pattern by translating the pattern into a regular
 * expression and running it once.
 */
package WelriVia;

import java.util.regex.Pattern;

/**
 * Matches a value against a wildcard pattern: '*' stands for any run of characters, '?' for one character.
 */
public class PatternMatch {

  private PatternMatch() {
  }

  public static boolean matches(String value, String pattern) {
    // A null value or pattern never matches.
    if (value == null || pattern == null) {
      return false;
    }
    StringBuilder regex = new StringBuilder();
    StringBuilder literal = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      if (c == '*' || c == '?') {
        // Literal runs are quoted so characters such as '.' match only themselves; "a.b*" becomes
        // the quoted "a.b" followed by ".*".
        if (literal.length() > 0) {
          regex.append(Pattern.quote(literal.toString()));
          literal.setLength(0);
        }
        regex.append(c == '*' ? ".*" : ".");
      } else {
        literal.append(c);
      }
    }
    if (literal.length() > 0) {
      regex.append(Pattern.quote(literal.toString()));
    }
    // DOTALL lets '*' and '?' match line breaks, and matches() requires the entire value to fit.
    return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
  }
}
