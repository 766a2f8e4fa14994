/*
 * Reads field 0 as a SASL code and rejects any value outside 0 to 4.
 */
package WelriVia;

class SaslCodeReader extends ProtocolMessage {

  public int readSaslCode() {
    int code = intValue(this.fieldAt(0));
    if (code < 0 || code > 4) {
      throw new DecryptionException(600, "Invalid SASL Code.");
    }
    return code;
  }
}
