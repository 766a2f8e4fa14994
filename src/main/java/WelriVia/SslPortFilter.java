/*
 * Runs TLS over a data port with the JDK's SSLEngine. The start, send and receive methods feed the
 * shared state (engine, peer bytes not yet unwrapped, application bytes not yet wrapped), then
 * call pump, which loops on the engine's handshake status. Each pass either wraps (records go out
 * through port.writeData) or unwraps (peer records go to port.onRawData and plaintext to
 * port.readData). When the handshake finishes, finishHandshake fills the session info and tells
 * the listener and session handler. Setters take effect only at the next start, because the
 * context and engine are built there.
 */
package WelriVia;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS over a data port, on the JDK's {@link SSLEngine}. The records the engine makes leave through the port's
 * {@code writeData}; records from the peer come in through {@link #receive}, and their application data goes
 * to the port's {@code readData}. Trust is the JDK's default, or the CA certificates given (PEM or DER text,
 * or files).
 *
 * Applied to the engine: client mode, host name (SNI and host check), cipher list, ALPN, maximum record
 * size, CA certificates, session reuse (one context kept across starts). The JDK's engine takes no
 * per-connection groups, key shares, signature schemes or algorithms, curves, DH key sizes, extra extensions,
 * renegotiation switch or packet logging, and a client here has no certificate to send: those settings and the
 * security flags are ignored, and the JDK's own choice applies.
 */
public class SslPortFilter {

	/** sendWithFlags: close the TLS connection after this data. */
	public static final int SEND_CLOSE = 1;

	/**
	 * Passed to setUseClientMode; it also gates SNI and host-name checking in createEngine.
	 */
	private final boolean clientMode;

	private SslFilterListener listener;
	private DataPortListener port;

	/**
	 * "*" or a blank list keeps the engine's default suites.
	 */
	private String cipherList = "*";
	private int maxRecordSize;
	private SslSessionHandler sessionHandler;
	private boolean reuseSslSession;
	private String alpnExtension = "";
	private String caCertFilePaths = "";
	private String serverCaCerts = "";
	private String sslCaCerts = "";
	private String hostName = "";

	/**
	 * Rebuilt at each start unless session reuse is on, so a kept context keeps the JDK's session
	 * cache for resumption.
	 */
	private SSLContext context;
	private SSLEngine engine;
	/**
	 * True only when createContext loaded at least one CA certificate; reported to the listener as
	 * customCAStatus.
	 */
	private boolean customTrust;
	/**
	 * Guards finishHandshake so it runs once per start, and holds back application data until the
	 * handshake ends.
	 */
	private boolean handshakeDone;
	private boolean closeAfterSend;
	private String receivedAlpn = "";
	private final Hashtable<String, Object> sessionInfo = new Hashtable<String, Object>();
	/**
	 * Application bytes waiting for the handshake or for room in a record; pump keeps whatever the
	 * engine did not consume.
	 */
	private final DataBuffer pendingOut = new DataBuffer();
	/**
	 * Peer bytes not yet unwrapped; a record split across receive calls waits here until it is
	 * whole.
	 */
	private byte[] netIn = new byte[0];

	public SslPortFilter(boolean clientMode, int securityFlags) {
		this.clientMode = clientMode;
	}

	public void setListener(SslFilterListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens TLS over the port: a client sends its ClientHello through {@code port.writeData} at once.
	 */
	public void start(DataPortListener port) {
		// The port is stored before anything can fail, because fail reports through it.
		this.port = port;
		try {
			// The first start always builds a context; later starts keep it only when reuse is on.
			if (this.context == null || !this.reuseSslSession) {
				this.context = createContext();
			}
			this.engine = createEngine();
			// Per-connection state is reset here so a filter can be started again over a new
			// connection.
			this.handshakeDone = false;
			this.closeAfterSend = false;
			this.receivedAlpn = "";
			this.sessionInfo.clear();
			this.pendingOut.clear();
			this.netIn = new byte[0];
			port.onConnected();
			// After beginHandshake a client engine reports NEED_WRAP, so pump writes the
			// ClientHello at once; a server waits in NEED_UNWRAP for receive.
			this.engine.beginHandshake();
			pump(false);
		} catch (GeneralSecurityException | IOException e) {
			throw fail(e);
		}
	}

	public void send(byte[] data, int offset, int length) {
		sendWithFlags(data, offset, length, 0);
	}

	/** Sends application data; with {@link #SEND_CLOSE}, closes the TLS connection after it. */
	public void sendWithFlags(byte[] data, int offset, int length, int flags) {
		// Data is only queued here; pump wraps it once handshakeDone is set, so data sent during
		// the handshake goes out after it.
		this.pendingOut.write(data, offset, length);
		if ((flags & SEND_CLOSE) != 0) {
			this.closeAfterSend = true;
		}
		try {
			pump(false);
		} catch (IOException e) {
			throw fail(e);
		}
	}

	/** Bytes from the peer (TLS records, whole or in pieces). */
	public void receive(byte[] data, int offset, int length) {
		// Appends the new bytes to the unconsumed ones, e.g. 3 waiting bytes and length 5 give an
		// 8-byte netIn.
		byte[] joined = Arrays.copyOf(this.netIn, this.netIn.length + length);
		System.arraycopy(data, offset, joined, this.netIn.length, length);
		this.netIn = joined;
		try {
			pump(true);
		} catch (IOException e) {
			throw fail(e);
		}
	}

	public String getReceivedAlpn() {
		return this.receivedAlpn;
	}

	/** SSLNegotiatedVersion, SSLNegotiatedCipher and, where the suite names it, SSLNegotiatedKeyExchange. */
	public Hashtable<String, Object> getSessionInfo() {
		return this.sessionInfo;
	}

	/**
	 * Loops until no step makes progress, returning when wrap or unwrap reports none or when
	 * nothing is left to do. fromPeer only reaches finishHandshake.
	 */
	private void pump(boolean fromPeer) throws IOException {
		if (this.engine == null) {
			throw new ComponentException("SSLPortFilter is not started.");
		}
		while (true) {
			// The handshake status is read again on every pass, because each wrap, unwrap or task
			// changes it.
			SSLEngineResult.HandshakeStatus hs = this.engine.getHandshakeStatus();
			if (hs == SSLEngineResult.HandshakeStatus.NEED_TASK) {
				Runnable task;
				// Delegated tasks (such as certificate checks) run inline on the caller's thread
				// until the engine has no more.
				while ((task = this.engine.getDelegatedTask()) != null) {
					task.run();
				}
			} else if (hs == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
				// An empty source makes the engine produce handshake or close messages only.
				if (!wrap(ByteBuffer.allocate(0))) {
					return;
				}
			} else if (hs == SSLEngineResult.HandshakeStatus.NEED_UNWRAP
					|| hs == SSLEngineResult.HandshakeStatus.NEED_UNWRAP_AGAIN) {
				if (!unwrap(fromPeer)) {
					return;
				}
			} else if (this.handshakeDone && this.pendingOut.length() > 0 && !this.engine.isOutboundDone()) {
				ByteBuffer src = ByteBuffer.wrap(this.pendingOut.bytes(), 0, this.pendingOut.length());
				if (!wrap(src)) {
					return;
				}
				// Only bytes the engine did not consume stay queued, e.g. 20000 queued bytes of
				// which 16384 are consumed leave 3616.
				byte[] rest = Arrays.copyOfRange(this.pendingOut.bytes(), src.position(), this.pendingOut.length());
				this.pendingOut.clear();
				this.pendingOut.append(rest, rest.length);
			} else if (this.handshakeDone && this.closeAfterSend && !this.engine.isOutboundDone()) {
				this.engine.closeOutbound();
			} else if (this.netIn.length > 0 && !this.engine.isInboundDone()) {
				if (!unwrap(fromPeer)) {
					return;
				}
			} else {
				return;
			}
		}
	}

	/** Wraps data (or a handshake message) into records and writes them to the port. */
	private boolean wrap(ByteBuffer src) throws IOException {
		// Starts at the session's packet size and doubles on BUFFER_OVERFLOW (a capacity of N
		// becomes 2N) until the records fit.
		ByteBuffer out = ByteBuffer.allocate(this.engine.getSession().getPacketBufferSize());
		SSLEngineResult result;
		while (true) {
			result = this.engine.wrap(src, out);
			if (result.getStatus() != SSLEngineResult.Status.BUFFER_OVERFLOW) {
				break;
			}
			out = ByteBuffer.allocate(out.capacity() * 2);
		}
		if (out.position() > 0) {
			this.port.writeData(out.array(), 0, out.position());
		}
		if (result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED) {
			finishHandshake(false);
		}
		// False when nothing was consumed or produced, which ends the pump loop.
		return result.bytesProduced() > 0 || result.bytesConsumed() > 0;
	}

	/** Unwraps one record of the peer's bytes; false when more bytes are needed first. */
	private boolean unwrap(boolean fromPeer) throws IOException {
		if (this.netIn.length == 0 || this.engine.isInboundDone()) {
			return false;
		}
		// The whole of netIn is offered. The engine consumes at most one record per call, so pump
		// calls again for the rest.
		ByteBuffer in = ByteBuffer.wrap(this.netIn);
		ByteBuffer app = ByteBuffer.allocate(this.engine.getSession().getApplicationBufferSize());
		SSLEngineResult result;
		while (true) {
			result = this.engine.unwrap(in, app);
			if (result.getStatus() != SSLEngineResult.Status.BUFFER_OVERFLOW) {
				break;
			}
			app = ByteBuffer.allocate(app.capacity() * 2);
		}
		// e.g. 100 bytes waiting with a 60-byte record: onRawData gets the first 60 and netIn
		// keeps the other 40.
		if (result.bytesConsumed() > 0) {
			this.port.onRawData(Arrays.copyOf(this.netIn, result.bytesConsumed()));
			this.netIn = Arrays.copyOfRange(this.netIn, result.bytesConsumed(), this.netIn.length);
		}
		if (app.position() > 0) {
			this.port.readData(app.array(), 0, app.position(), 0, 0);
		}
		if (result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED) {
			finishHandshake(fromPeer);
		}
		// BUFFER_UNDERFLOW means only part of a record has arrived; pump stops until receive adds
		// more.
		if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
			return false;
		}
		return result.bytesConsumed() > 0 || result.bytesProduced() > 0;
	}

	/** The handshake's end, told once (a TLS 1.3 session ticket after it ends it again for the JDK). */
	private void finishHandshake(boolean fromPeer) {
		if (this.handshakeDone) {
			return;
		}
		this.handshakeDone = true;
		SSLSession session = this.engine.getSession();
		String alpn = this.engine.getApplicationProtocol();
		this.receivedAlpn = alpn == null ? "" : alpn;
		this.sessionInfo.put("SSLNegotiatedVersion", session.getProtocol());
		this.sessionInfo.put("SSLNegotiatedCipher", session.getCipherSuite());
		// For a suite such as TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, the text between "TLS_" and
		// "_WITH_" is ECDHE_RSA, cut at '_' to ECDHE. TLS 1.3 names have no "_WITH_", so no key
		// exchange entry is made.
		String suite = session.getCipherSuite();
		int with = suite.indexOf("_WITH_");
		if (suite.startsWith("TLS_") && with > 4) {
			String kx = suite.substring(4, with);
			int cut = kx.indexOf('_');
			this.sessionInfo.put("SSLNegotiatedKeyExchange", cut > 0 ? kx.substring(0, cut) : kx);
		}
		if (this.listener != null) {
			if (!this.receivedAlpn.isEmpty()) {
				this.listener.onAlpnSelected(this.receivedAlpn);
			}
			try {
				// Only the leaf certificate (index 0) is passed on, DER-encoded.
				Certificate[] peer = session.getPeerCertificates();
				if (peer.length > 0) {
					this.listener.onCertificateReceived(peer[0].getEncoded(), this.receivedAlpn, this.hostName,
							session.getProtocol(), new boolean[] { this.customTrust });
				}
			} catch (SSLException | GeneralSecurityException e) {
				// the peer sent no certificate
			}
		}
		if (this.sessionHandler != null) {
			this.sessionHandler.onSessionEstablished(session);
		}
		this.port.onDisconnected(fromPeer);
	}

	private SSLContext createContext() throws GeneralSecurityException, IOException {
		// The key store lives in memory only; load(null, null) makes it empty and ready for
		// entries.
		KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
		trust.load(null, null);
		// n runs across all sources, so the aliases ca0, ca1, ... stay unique; its final value
		// decides customTrust.
		int n = 0;
		for (String pem : new String[] { this.sslCaCerts, this.serverCaCerts }) {
			if (pem != null && !pem.trim().isEmpty()) {
				n = addCertificates(trust, new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)), n);
			}
		}
		if (this.caCertFilePaths != null) {
			// Paths are separated by semicolons, commas or line breaks. A path that cannot be
			// opened throws IOException, which makes start fail.
			for (String path : this.caCertFilePaths.split("[;,\r\n]+")) {
				if (!path.trim().isEmpty()) {
					try (InputStream in = new FileInputStream(path.trim())) {
						n = addCertificates(trust, in, n);
					}
				}
			}
		}
		this.customTrust = n > 0;
		SSLContext ctx = SSLContext.getInstance("TLS");
		if (this.customTrust) {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trust);
			ctx.init(null, tmf.getTrustManagers(), null);
		} else {
			// Null managers make the context use the JDK's default key and trust managers.
			ctx.init(null, null, null);
		}
		return ctx;
	}

	private static int addCertificates(KeyStore store, InputStream in, int n) throws GeneralSecurityException {
		// Reads every certificate in the stream, so one PEM text or file may hold a chain of
		// several.
		for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
			store.setCertificateEntry("ca" + n++, cert);
		}
		return n;
	}

	private SSLEngine createEngine() {
		boolean named = this.hostName != null && !this.hostName.isEmpty();
		// The host name with port -1 is the engine's hint for finding a cached session to resume.
		SSLEngine e = named ? this.context.createSSLEngine(this.hostName, -1) : this.context.createSSLEngine();
		e.setUseClientMode(this.clientMode);
		SSLParameters params = e.getSSLParameters();
		if (this.clientMode && named) {
			// "HTTPS" makes the engine check the peer certificate against hostName.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			// SNI carries DNS names only, so names ending in a digit or holding ':' (as IPv4 and
			// IPv6 literals do) get no server name.
			if (!Character.isDigit(this.hostName.charAt(this.hostName.length() - 1)) && this.hostName.indexOf(':') < 0) {
				params.setServerNames(Collections.singletonList(new SNIHostName(this.hostName)));
			}
		}
		if (this.cipherList != null && !this.cipherList.trim().isEmpty() && !this.cipherList.trim().equals("*")) {
			List<String> supported = Arrays.asList(e.getSupportedCipherSuites());
			List<String> chosen = new ArrayList<String>();
			// Names are split on commas, semicolons or whitespace; those the engine does not
			// support are dropped without notice.
			for (String name : this.cipherList.split("[,;\\s]+")) {
				if (supported.contains(name)) {
					chosen.add(name);
				}
			}
			if (chosen.isEmpty()) {
				throw new ComponentException("No supported cipher suite in the cipher list: " + this.cipherList);
			}
			params.setCipherSuites(chosen.toArray(new String[0]));
		}
		if (this.alpnExtension != null && !this.alpnExtension.trim().isEmpty()) {
			// e.g. "h2 , http/1.1" becomes the protocols h2 and http/1.1, offered in that order.
			params.setApplicationProtocols(this.alpnExtension.trim().split("\\s*,\\s*"));
		}
		if (this.maxRecordSize > 0) {
			params.setMaximumPacketSize(this.maxRecordSize);
		}
		e.setSSLParameters(params);
		return e;
	}

	/**
	 * Reports the failure to the port and returns it so the caller can throw it.
	 */
	private ComponentException fail(Exception e) {
		ComponentException ce = new ComponentException("TLS failure: " + e.getMessage());
		this.port.onException(ce);
		return ce;
	}

	public void setSendCertificate(boolean sendCertificate) {
	}

	public void setCipherList(String cipherList) {
		this.cipherList = cipherList;
	}

	public void setSignatureAlgorithms(String signatureAlgorithms) {
	}

	public void setEcdheCurves(String ecdheCurves) {
	}

	public void setSupportedGroups(String supportedGroups) {
	}

	public void setSignatureSchemes(String signatureSchemes) {
	}

	public void setKeyShareGroups(String keyShareGroups) {
	}

	public void setMaxRecordSize(int maxRecordSize) {
		this.maxRecordSize = maxRecordSize;
	}

	public void setSessionHandler(SslSessionHandler sessionHandler) {
		this.sessionHandler = sessionHandler;
	}

	public void setAllowPlatformAes(boolean allowPlatformAes) {
	}

	public void setAllowWeakDhKeys(boolean allowWeakDhKeys) {
	}

	public void setReuseSslSession(boolean reuseSslSession) {
		this.reuseSslSession = reuseSslSession;
	}

	public void setSslIncludeCertChain(boolean sslIncludeCertChain) {
	}

	public void setLogSslPackets(boolean logSslPackets) {
	}

	public void setDebugEnabled(boolean debugEnabled) {
	}

	public void setEnableRenegotiation(boolean enableRenegotiation) {
	}

	public void setPreferredDhGroupBits(int preferredDhGroupBits) {
	}

	public void setAlpnExtension(String alpnExtension) {
		this.alpnExtension = alpnExtension;
	}

	public void setCaCertFilePaths(String caCertFilePaths) {
		this.caCertFilePaths = caCertFilePaths;
	}

	public void setServerCaCerts(String serverCaCerts) {
		this.serverCaCerts = serverCaCerts;
	}

	public void setExtensions(SslExtensions extensions) {
	}

	public void setSslCaCerts(String sslCaCerts) {
		this.sslCaCerts = sslCaCerts;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
}
