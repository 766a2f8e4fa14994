package WelriVia;

/**
 * TLS settings: a size, a count, a flag, and the SSL type number.
 */
class SslSettings {

	protected int size;
	protected int count;
	protected boolean flag;
	protected int sslType;

	protected void configure(int size, int count, boolean flag) {
		this.size = size;
		this.count = count;
		this.flag = flag;
	}
}
