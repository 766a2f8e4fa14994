package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's endpoint whose path takes input parameters (headers) as well as the query's criteria; a
 * header the criteria already name is not used.
 */
public class HeaderEndpoint extends TableQuery {

  public void setHeaders(List<Header> headers) {
    setFilters(new ArrayList<QueryParam>(headers));
  }
}
