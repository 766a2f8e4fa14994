package WelriVia;

class SaslCodeReader extends ProtocolMessage {

  public int readSaslCode() {
    int iRet = intValue(this.fieldAt(0));
    if (iRet < 0 || iRet > 4) {
      throw new DecryptionException(600, "Invalid SASL Code.");
    }
    return iRet;
  }
}
