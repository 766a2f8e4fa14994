package WelriVia;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Answers the queries on a data source's tables. processQuery() reads the conditions of a query's WHERE
 * that must all hold (those not under an OR) into fields, by lowercased column name; getLinks() tells
 * through which other tables a table is to be answered for such a query.
 */
public abstract class BaseConnector {
  protected final Settings settings;
  protected final Context context;
  protected Query query;
  protected Hashtable<String, FieldValue> fields = new Hashtable<String, FieldValue>();

  public BaseConnector(Settings settings, Context context) {
    this.settings = settings;
    this.context = context;
  }

  public void processQuery(Query query, String catalog, String schema, String table, String alias) throws ConnectorException {
    this.query = query;
    this.fields.clear();
    collectFields(query.getFilter());
  }

  private void collectFields(Filter filter) {
    if (filter instanceof CompositeFilter) {
      CompositeFilter composite = (CompositeFilter) filter;
      if (composite.getOperator() != Operator.Or) {
        collectFields(composite.getLeft());
        collectFields(composite.getRight());
      }
    } else if (filter != null && filter.getColumn() != null) {
      // an equality, which gives the request its input, stays when the column has another condition too
      FieldValue known = fields.get(filter.getColumn().toLowerCase());
      if (known == null || !isEquals(known.getComparison()))
        fields.put(filter.getColumn().toLowerCase(), new FieldValue(filter.getColumn(), filter.getValue(), null, filter.getOperator()));
    }
  }

  /**
   * The tables a table is answered through for the current query; by default none.
   */
  public ArrayList<Link> getLinks(String tableName) {
    return new ArrayList<Link>();
  }

  protected boolean isEquals(Operator comparison) {
    return comparison == Operator.EQUAL;
  }
}
