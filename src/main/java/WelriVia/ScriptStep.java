package WelriVia;

/**
 * A step of a script run in a context; pushOutput tells whether its items go on to the context's handler.
 */
public interface ScriptStep {
  void execute(ScriptContext context, boolean pushOutput) throws ConnectorException;
}
