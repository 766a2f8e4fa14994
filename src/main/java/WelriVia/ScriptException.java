package WelriVia;

/**
 * An error of a script: the element (such as rsb:notequals) that raised it, at the node given.
 */
public class ScriptException extends ConnectorException {
  public ScriptException(String element, String message, ScriptNode node) {
    super(element, message);
  }
}
