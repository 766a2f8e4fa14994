/*
 * Rebuilds a ConnectorException from another's code, message and detail.
 */
package WelriVia;

class CopiedException extends ConnectorException {

  public CopiedException(ConnectorException orig) {
    super(orig.getCode(), orig.getMessage(), orig.getDetail());
  }
}
