/*
 * SQL node for a function call: the name and alias come from NameExpr, and the arguments are held
 * in a fixed array. toString renders the call back as SQL text.
 */
package WelriVia;

import java.util.List;

/**
 * A call of a function, such as COUNT(*) or UPPER(Name).
 */
public class FunctionCall extends NameExpr {
  private final Expression[] arguments;

  public FunctionCall(String name, List<Expression> arguments) {
    super(name);
    // toArray into an exactly sized new array, so later changes to the caller's list do not reach
    // this node.
    this.arguments = arguments.toArray(new Expression[arguments.size()]);
  }

  public Expression[] getArguments() {
    return arguments;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(getName()).append("(");
    for (int i = 0; i < arguments.length; i++) {
      if (i > 0) sb.append(", ");
      sb.append(arguments[i]);
    }
    sb.append(")");
    // With an alias, the text is e.g. COUNT(*) AS [Total]; without one, just COUNT(*).
    return getAlias() == null ? sb.toString() : sb + " AS [" + getAlias() + "]";
  }
}
