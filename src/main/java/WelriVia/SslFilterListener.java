package WelriVia;

/**
 * The TLS events of a filter: errors, the peer's certificate, the ALPN protocol chosen, the end of the filter.
 */
public interface SslFilterListener {

	void onError(int errorCode, String errorMessage);

	void onCertificateReceived(byte[] data, String alpnName, String serverName,
			String protocolVersion, boolean[] customCAStatus);

	void onAlpnSelected(String selectedAlpn);

	void onDestroy();
}
