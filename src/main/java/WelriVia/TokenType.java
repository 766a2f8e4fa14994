package WelriVia;

/**
 * The kinds of token of SQL text.
 */
public enum TokenType {
  /** a name or keyword */
  Identifier,
  /** a name in [], "" or `` */
  QuotedIdentifier,
  /** a string literal in '' */
  String,
  Number,
  /** ? or @name */
  Parameter,
  /** = != &lt;&gt; &lt; &gt; &lt;= &gt;= */
  Operator,
  /** , ( ) . * ; + - */
  Punctuation,
  End
}
