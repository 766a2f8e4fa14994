package WelriVia;

/**
 An error of a script: the element (such as rsb:notequals) that raised it, and the node it stands at.
 */
public class ScriptException extends ConnectorException {
  private final transient ScriptNode node;

  public ScriptException(String element, String message, ScriptNode node) {
    super(element, message);
    this.node = node;
  }

  public ScriptNode getNode() {
    return node;
  }
}
