package WelriVia;

/**
 * A token of SQL text: its kind and its text (names without their quotes, strings without theirs).
 */
public class SqlToken {
  public static final SqlToken DOT = new SqlToken(TokenType.Punctuation, ".", -1);
  public static final SqlToken END = new SqlToken(TokenType.End, "", -1);

  public final TokenType type;
  public final String text;
  /** where the token starts in the text (-1 if not known) */
  public final int position;

  public SqlToken(TokenType type, String text, int position) {
    this.type = type;
    this.text = text;
    this.position = position;
  }

  public boolean isEnd() {
    return type == TokenType.End;
  }

  /**
   * Whether the token is that keyword (an unquoted name, in any case).
   */
  public boolean isKeyword(String keyword) {
    return type == TokenType.Identifier && text.equalsIgnoreCase(keyword);
  }

  /**
   * Whether the token is that punctuation or operator.
   */
  public boolean is(String symbol) {
    return (type == TokenType.Punctuation || type == TokenType.Operator) && text.equals(symbol);
  }

  /**
   * Tokens are equal when their kind and text are.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SqlToken))
      return false;
    SqlToken t = (SqlToken) o;
    return type == t.type && text.equals(t.text);
  }

  @Override
  public int hashCode() {
    return type.hashCode() * 31 + text.hashCode();
  }

  @Override
  public String toString() {
    return isEnd() ? "end of text" : text;
  }
}
