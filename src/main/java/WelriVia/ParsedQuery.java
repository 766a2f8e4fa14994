package WelriVia;

/**
 * A SQL text and the statement parsed from it.
 */
public class ParsedQuery implements Cloneable {
  private final String sqlText;
  private QueryStatement statement;
  private boolean noCache;

  public ParsedQuery(String sqlText, QueryStatement statement) {
    this.sqlText = sqlText;
    this.statement = statement;
  }

  /**
   * Parses one statement (see SqlParser).
   */
  public static ParsedQuery parse(String sqlText) throws ConnectorException {
    return new ParsedQuery(sqlText, SqlParser.parse(sqlText));
  }

  public String getSqlText() {
    return sqlText;
  }

  public QueryStatement getStatement() {
    return statement;
  }

  /**
   * The select list of a SELECT, or null for other statements.
   */
  public QueryStatement.Projection getProjection() {
    return statement == null ? null : statement.getProjection();
  }

  public boolean isNoCache() {
    return noCache;
  }

  /**
   * A copy whose projection can be changed without changing this query's.
   */
  @Override
  public ParsedQuery clone() {
    ParsedQuery copy = new ParsedQuery(sqlText, statement == null ? null : statement.clone());
    copy.noCache = noCache;
    return copy;
  }

  @Override
  public String toString() {
    return SqlUtils.getQueryText(this);
  }
}
