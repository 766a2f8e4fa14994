package WelriVia;

/**
 * A query on one table as the processors see it: where its rows come from and its filter.
 */
public class Query {
  private final QuerySource source;
  private final Filter filter;

  public Query(QuerySource source, Filter filter) {
    this.source = source;
    this.filter = filter;
  }

  public QuerySource getSource() {
    return source;
  }

  /**
   * The WHERE condition of the query, or null.
   */
  public Filter getFilter() {
    return filter;
  }
}
