package WelriVia;

/**
 * TLS settings: the SSL type number.
 */
class SslSettings {

	protected int sslType;

	protected void configure(int size, int count, boolean flag) {
	}
}
