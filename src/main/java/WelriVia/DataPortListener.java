package WelriVia;

/**
 * The data side of a TLS filter: records leave through {@link #writeData}, decrypted data arrives at
 * {@link #readData}; {@link #onConnected} opens the handshake and {@link #onDisconnected} closes it.
 */
public interface DataPortListener {

	/** Sends bytes to the peer; returns how many were taken. */
	int writeData(byte[] data, int offset, int length) throws ComponentException;

	void readData(byte[] data, int offset, int length, int streamId,
			int extendedFrameFlags) throws ComponentException;

	/** A TLS record as it came from the peer, before decryption. */
	void onRawData(byte[] data);

	void onException(ComponentException e);

	/** The handshake starts. */
	void onConnected();

	/** The handshake is over: receive is true when it ended on data received from the peer. */
	void onDisconnected(boolean receive);
}
