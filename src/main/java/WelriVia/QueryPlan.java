package WelriVia;

import java.util.Hashtable;

/**
 * A query to run: the parsed query, its mode (1 for a streamed read), its parameters and options, and
 * attributes set while it is planned.
 */
public class QueryPlan {
  private final ParsedQuery query;
  private final int mode;
  private final ParamCollection parameters;
  private final Hashtable options;
  private Hashtable attributes = new Hashtable();

  public QueryPlan(ParsedQuery query, int mode, ParamCollection parameters, Hashtable options) {
    this.query = query;
    this.mode = mode;
    this.parameters = parameters;
    this.options = options;
  }

  public ParsedQuery getQuery() {
    return query;
  }

  public int getMode() {
    return mode;
  }

  public ParamCollection getParameters() {
    return parameters;
  }

  public Hashtable getOptions() {
    return options;
  }

  public Hashtable getAttributes() {
    return attributes;
  }

  public void setAttributes(Hashtable attributes) {
    this.attributes = attributes;
  }
}
