package WelriVia;

/**
 * Events of a TLS connection for its user.
 */
public interface SslEventListener {

	void onError(int errorCode, String errorMessage);

	/** Bytes to send to the peer (TLS records). */
	void onDataOut(byte[] data, int offset, int length);

	/** Application bytes received from the peer, decrypted. */
	void onDataIn(byte[] data, int offset, int length);

	void onHandshakeStart();

	void onHandshakeEnd();

	/** The application protocol the peer chose (ALPN). */
	void onAlpnSelected(String selectedAlpn);

	void onServerCertificate(byte[] certificate, String alpnName, String serverName,
			String protocolVersion, boolean[] customCAStatus);

	void onClientCertificate(byte[] certificate, String alpnName, String serverName,
			String protocolVersion, boolean[] customCAStatus);
}
