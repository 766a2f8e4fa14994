package WelriVia;

import java.util.Vector;

/**
 * A step that runs a node of a script (named by name in the context's script, or parsed from script when given)
 * with an input item, collecting the items pushed under it.
 */
public abstract class ScriptOperation implements ScriptStep, ItemHandler {
  protected ScriptNode node;
  protected ScriptItem input;
  protected Vector<ScriptItem> items;

  public ScriptOperation(ScriptContext context, String name, String script) throws ConnectorException {
    this.node = script == null ? context.getNode(name) : ScriptContext.parse(script);
    this.input = context.getInputItem();
  }

  public ScriptOperation(ScriptContext context, String name) throws ConnectorException {
    this(context, name, null);
  }
}
