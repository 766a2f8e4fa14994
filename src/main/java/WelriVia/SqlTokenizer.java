/*
 * Turns the whole text into tokens in the constructor, so any lexical error is thrown there,
 * before parsing starts. nextToken() returns the token at index and advances, peekToken() looks
 * without advancing, and once the list is used up both keep returning END while index stays at the
 * list size. A null text is read as empty, giving END at once.
 */
package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits SQL text into tokens; nextToken() gives each in turn, then the end token for good. Comments
 * (-- to the end of the line, and slash-star blocks) are skipped.
 */
public class SqlTokenizer {
  private final String text;
  private final List<SqlToken> tokens = new ArrayList<SqlToken>();
  private int index;

  public SqlTokenizer(String text) throws ConnectorException {
    this.text = text == null ? "" : text;
    tokenize();
  }

  public SqlToken nextToken() {
    SqlToken t = peekToken();
    if (index < tokens.size())
      index++;
    return t;
  }

  public SqlToken peekToken() {
    return index < tokens.size() ? tokens.get(index) : SqlToken.END;
  }

  public void skipToken() {
    nextToken();
  }

  private void tokenize() throws ConnectorException {
    int n = text.length();
    int i = 0;
    while (i < n) {
      char c = text.charAt(i);
      int start = i;
      // Whitespace separates tokens; a -- comment in the next branch stops at the newline and
      // leaves it to this branch.
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
        while (i < n && text.charAt(i) != '\n') i++;
      } else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
        // A block comment must close; its text is skipped whole, and an unclosed one stops
        // tokenizing.
        int end = text.indexOf("*/", i + 2);
        if (end < 0)
          throw error("Unterminated comment", start);
        i = end + 2;
      } else if (c == '\'') {
        StringBuilder sb = new StringBuilder();
        // readQuoted returns the index after the closing quote; the token keeps its text without
        // the quotes and its position at the opening quote.
        i = readQuoted(i, '\'', sb);
        tokens.add(new SqlToken(TokenType.String, sb.toString(), start));
      } else if (c == '"' || c == '`') {
        StringBuilder sb = new StringBuilder();
        i = readQuoted(i, c, sb);
        tokens.add(new SqlToken(TokenType.QuotedIdentifier, sb.toString(), start));
      } else if (c == '[') {
        StringBuilder sb = new StringBuilder();
        // A bracketed name ends at ], e.g. [a b] gives the name a b.
        i = readQuoted(i, ']', sb);
        tokens.add(new SqlToken(TokenType.QuotedIdentifier, sb.toString(), start));
      } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
        // Digits and dots are taken together unchecked, so 1.2.3 is one number token; a leading
        // dot counts only before a digit, as in .5.
        i++;
        while (i < n && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) i++;
        if (i < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
          int j = i + 1;
          if (j < n && (text.charAt(j) == '+' || text.charAt(j) == '-')) j++;
          // The exponent is taken only when a digit follows e and its optional sign; in 1e the
          // number ends at 1 and e becomes a name.
          if (j < n && Character.isDigit(text.charAt(j))) {
            i = j;
            while (i < n && Character.isDigit(text.charAt(i))) i++;
          }
        }
        tokens.add(new SqlToken(TokenType.Number, text.substring(start, i), start));
      } else if (isNameStart(c)) {
        while (i < n && isNamePart(text.charAt(i))) i++;
        tokens.add(new SqlToken(TokenType.Identifier, text.substring(start, i), start));
      } else if (c == '?') {
        i++;
        tokens.add(new SqlToken(TokenType.Parameter, "?", start));
      } else if (c == '@' || c == ':') {
        i++;
        while (i < n && isNamePart(text.charAt(i))) i++;
        if (i == start + 1)
          throw error("A parameter name is missing", start);
        // Both :name and @name are stored as @name.
        tokens.add(new SqlToken(TokenType.Parameter, "@" + text.substring(start + 1, i), start));
      } else if (c == '<' || c == '>' || c == '!' || c == '=') {
        i++;
        // Takes a second = after <, >, ! or =, or > after <, giving <=, >=, !=, ==, <>; a lone !
        // is refused below.
        if (i < n && (text.charAt(i) == '=' || (c == '<' && text.charAt(i) == '>')))
          i++;
        String op = text.substring(start, i);
        if (op.equals("!"))
          throw error("Unexpected character [!]", start);
        tokens.add(new SqlToken(TokenType.Operator, op, start));
      } else if (",().*;+-".indexOf(c) >= 0) {
        i++;
        tokens.add(new SqlToken(TokenType.Punctuation, String.valueOf(c), start));
      } else {
        throw error("Unexpected character [" + c + "]", start);
      }
    }
  }

  private int readQuoted(int i, char close, StringBuilder sb) throws ConnectorException {
    int start = i;
    i++;
    while (true) {
      if (i >= text.length())
        throw error("Unterminated quoted text", start);
      char c = text.charAt(i);
      if (c == close) {
        // A doubled closing character stands for one of itself, e.g. 'it''s' reads as it's.
        if (i + 1 < text.length() && text.charAt(i + 1) == close) {
          sb.append(c);
          i += 2;
          continue;
        }
        return i + 1;
      }
      sb.append(c);
      i++;
    }
  }

  private static boolean isNameStart(char c) {
    return Character.isLetter(c) || c == '_' || c == '#' || c == '$';
  }

  private static boolean isNamePart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '$';
  }

  private ConnectorException error(String what, int position) {
    return new ConnectorException("SQLParser", what + " at position " + position + " of the SQL text.");
  }
}
