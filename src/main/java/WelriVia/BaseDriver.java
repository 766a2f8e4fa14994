package WelriVia;

import java.util.Set;

/**
 * Base of the JDBC driver classes: the parts that do not depend on the data source.
 */
public abstract class BaseDriver {

  /**
   * Records a property name given by the caller among the names the driver knows. The name is expected in
   * its normalized form (lowercase, no spaces).
   */
  protected static void addPropertyName(Set<String> names, String name) {
    if (name != null && name.length() > 0)
      names.add(name);
  }
}
