package WelriVia;

/**
 * Reads the entries of an option string, such as "User=me;Password=\"a;b\"": entries are separated by the
 * separator (';' unless set), each is name=value or a name alone. A value in double or single quotes may
 * hold the separator and '='; a doubled quote inside stands for one. Names and unquoted values are trimmed,
 * empty entries skipped. Unless lenient, an unterminated quote, text after a closing quote or a value
 * without a name is an error.
 */
public class TokenReader {
  private final String text;
  private int pos;
  private char separator = ';';
  private boolean lenient;

  public TokenReader(String text) {
    this.text = text == null ? "" : text;
  }

  public void setSeparator(char separator) {
    this.separator = separator;
  }

  public void setLenient(boolean lenient) {
    this.lenient = lenient;
  }

  /**
   * The next entry, or null at the end.
   */
  public Token next() throws Exception {
    while (pos < text.length()) {
      int start = pos;
      while (pos < text.length() && text.charAt(pos) != '=' && text.charAt(pos) != separator)
        pos++;
      String name = text.substring(start, pos).trim();
      String value = null;
      if (pos < text.length() && text.charAt(pos) == '=') {
        pos++;
        value = readValue();
      }
      if (pos < text.length())
        pos++; // the separator
      if (name.length() == 0) {
        if (value == null)
          continue;
        if (!lenient)
          throw new ConnectorException("Options", "A value without a name was found in the option string at position " + start + ".");
      }
      return new Token(name, value);
    }
    return null;
  }

  private String readValue() throws ConnectorException {
    while (pos < text.length() && text.charAt(pos) != separator && Character.isWhitespace(text.charAt(pos)))
      pos++;
    if (pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'')) {
      char quote = text.charAt(pos);
      int start = pos;
      StringBuilder sb = new StringBuilder();
      pos++;
      while (true) {
        if (pos >= text.length()) {
          if (!lenient)
            throw new ConnectorException("Options", "The quoted value starting at position " + start + " of the option string is not closed.");
          return sb.toString();
        }
        char c = text.charAt(pos);
        if (c == quote) {
          if (pos + 1 < text.length() && text.charAt(pos + 1) == quote) {
            sb.append(c);
            pos += 2;
            continue;
          }
          pos++;
          break;
        }
        sb.append(c);
        pos++;
      }
      int rest = pos;
      while (pos < text.length() && text.charAt(pos) != separator)
        pos++;
      String extra = text.substring(rest, pos).trim();
      if (extra.length() > 0) {
        if (!lenient)
          throw new ConnectorException("Options", "Unexpected text [" + extra + "] after the quoted value at position " + start + " of the option string.");
        sb.append(extra);
      }
      return sb.toString();
    }
    int start = pos;
    while (pos < text.length() && text.charAt(pos) != separator)
      pos++;
    return text.substring(start, pos).trim();
  }
}
