package WelriVia;

/**
 * An operation (stored procedure) of the connector: it reads its inputs from the context and sets its
 * outputs there.
 */
public interface ConnectorOperation {
  void execute(OperationContext context) throws ConnectorException;

  String getName();
}
