package WelriVia;

/**
 * Receives the items a script step pushes.
 */
public interface ItemHandler {
  void onItem(ScriptContext context, ScriptItem item) throws ConnectorException;
}
