/*
 * Preset SSL settings: fixed configure arguments and SSL type 3.
 */
package WelriVia;

class DefaultSslSettings extends SslSettings {
	
	public DefaultSslSettings() {
		configure(24, 1, false);
		
		// Set SSL Type
		sslType = 3;
		
	}

	
}
