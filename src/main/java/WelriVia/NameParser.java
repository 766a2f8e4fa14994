package WelriVia;

/**
 * Reads dotted names ([catalog.][schema.]table) from SQL tokens.
 */
public class NameParser {

  /**
   * Reads the name at the tokenizer's position: up to three parts separated by dots, the last the table's.
   */
  public static ObjectName parseObjectName(SqlTokenizer st) throws ConnectorException {
    String[] parts = new String[3];
    int count = 0;
    while (true) {
      SqlToken t = st.nextToken();
      if (t.type != TokenType.Identifier && t.type != TokenType.QuotedIdentifier)
        throw new ConnectorException("SQLParser", "A name was expected, found [" + t + "].");
      if (count == 3)
        throw new ConnectorException("SQLParser", "The name has too many parts.");
      parts[count++] = t.text;
      if (!st.peekToken().equals(SqlToken.DOT))
        break;
      st.skipToken();
    }
    if (count == 1)
      return new ObjectName(parts[0]);
    if (count == 2)
      return new ObjectName(null, parts[0], parts[1]);
    return new ObjectName(parts[0], parts[1], parts[2]);
  }
}
