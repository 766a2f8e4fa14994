package WelriVia;

import javax.net.ssl.SSLSession;

/**
 * Told of each TLS session a filter establishes (to keep or inspect it).
 */
public interface SslSessionHandler {

	void onSessionEstablished(SSLSession session);
}
