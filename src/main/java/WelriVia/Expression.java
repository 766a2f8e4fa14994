package WelriVia;

/**
 * A node of a parsed SQL statement: a name, a value, a parameter, a list, a function call or a condition.
 * toString() gives the node back as SQL.
 */
public abstract class Expression {

  /**
   * The value of the node; only values, bound parameters and constants have one.
   */
  public ParamValue getValue() {
    throw new IllegalStateException("The expression [" + this + "] has no value.");
  }
}
