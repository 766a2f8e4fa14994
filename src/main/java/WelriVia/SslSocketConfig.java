/*
 * Holds TLS options for an SslPortFilter and passes the filter's events on to an optional
 * SslEventListener. Some options have setters, and the rest are read and written by name through
 * handleConfig. startSsl creates the filter on its first call, copies every option into it and
 * starts it with this object as its listener, and send, sendWithFlags and receive throw until
 * then. Options changed later reach the filter only on the next startSsl, and clientMode and
 * SSLSecurityFlags only when the filter is created. The filter's callbacks become handshake, data,
 * certificate, ALPN and error events.
 */
package WelriVia;

import java.util.Hashtable;

public class SslSocketConfig extends ComponentBase
		implements SslFilterListener, DataPortListener {

	/**
	 * Null until the first startSsl, when applyConfigToPort creates it.
	 */
	private SslPortFilter portFilter;

	// SSLPORTFILTER SETTINGS
	private boolean clientMode;
	private boolean sendCertificate;
	private String cipherList;
	private String signatureAlgorithms;
	private String ecdheCurves;

	private String supportedGroups;
	private String signatureSchemes;
	private String keyShareGroups;

	private int maxRecordSize;

	private SslSessionHandler sessionHandler;

	/**
	 * True between the filter's connect and disconnect callbacks.
	 */
	private boolean inHandshake;

	/**
	 * Set only when the constructor's events object implements SslEventListener; every forwarding
	 * method checks it for null, so events are dropped without one.
	 */
	private SslEventListener listener = null;

	/**
	 * The options from here on are reached only through handleConfig, and resetDefaults does not
	 * touch them.
	 */
	private boolean allowPlatformAes = true;
	private boolean allowWeakDhKeys = false;
	private boolean reuseSslSession = false;
	private boolean sslIncludeCertChain = false;
	private boolean logSslPackets = false;
	private boolean debugEnabled = false;
	private boolean enableRenegotiation = true;
	private int preferredDhGroupBits = 2048;
	private int sslSecurityFlags = 0;

	private String alpnExtension = "";
	private String caCertFilePaths = "";
	private String serverCaCerts = "";
	private SslExtensions extensions = new SslExtensions();

	private String sslCaCerts = "";
	private String hostName = "";

	public SslSocketConfig(Object events,
			Object parent) {
		super(parent);

		if (events instanceof SslEventListener
				)
			this.listener = (SslEventListener) events;

		// Puts the setter-backed options at their defaults before any setter runs.
		resetDefaults();
	}

	// ----------------------------------------------------------------------
	// Client Mode
	//

	public void setClientMode(boolean clientMode) {
		this.clientMode = clientMode;
	}

	//
	// Client Mode
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// Send Certificate
	//

	public void setSendCertificate(boolean sendCertificate) {
		this.sendCertificate = sendCertificate;
	}

	//
	// Send Certificate
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// Cipher List
	//

	public void setCipherList(String cipherList) {
		this.cipherList = cipherList;
	}

	//
	// Cipher List
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// Signature Algorithms
	//

	public void setSignatureAlgorithms(String signatureAlgorithms) {
		this.signatureAlgorithms = signatureAlgorithms;
	}

	//
	// Signature Algorithms
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// ECDHE Curves
	//

	public void setEcdheCurves(String ecdheCurves) {
		this.ecdheCurves = ecdheCurves;
	}

	//
	// ECDHE Curves
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// Supported Groups
	//

	public void setSupportedGroups(String supportedGroups) {
		this.supportedGroups = supportedGroups;
	}

	//
	// Supported Groups
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// Signature Schemes
	//

	public void setSignatureSchemes(String signatureSchemes) {
		this.signatureSchemes = signatureSchemes;
	}

	//
	// Signature Schemes
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// Key Share Groups
	//

	public void setKeyShareGroups(String keyShareGroups) {
		this.keyShareGroups = keyShareGroups;
	}

	//
	// Key Share Groups
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// Max Record Size
	//

	public void setMaxRecordSize(int maxRecordSize) {
		this.maxRecordSize = maxRecordSize;
	}

	//
	// Max Record Size
	// ----------------------------------------------------------------------

	// ----------------------------------------------------------------------
	// Session Handler
	//

	public void setSessionHandler(SslSessionHandler sessionHandler) {
		this.sessionHandler = sessionHandler;
	}

	//
	// Session Handler
	// ----------------------------------------------------------------------

	public void resetDefaults() {
		// Client Mode
		this.clientMode = true;

		// Send Certificate
		this.sendCertificate = false;

		// Cipher List
		this.cipherList = "*";

		// Signature Algorithms
		this.signatureAlgorithms = "sha512-ecdsa,sha512-rsa,sha512-dsa,sha384-ecdsa,"
				+ "sha384-rsa,sha384-dsa,sha256-ecdsa,sha256-rsa,sha256-dsa,sha224-ecdsa,sha224-rsa,sha224-dsa,"
				+ "sha1-ecdsa,sha1-rsa,sha1-dsa";

		// ECDHE Curves
		this.ecdheCurves = "ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1";

		this.supportedGroups = "ecdhe_x25519,ecdhe_secp256r1,ecdhe_secp384r1,"
				+ "ffdhe_2048,ffdhe_3072";

		this.signatureSchemes = "rsa_pss_sha256,rsa_pss_sha384,rsa_pss_sha512,"
				+ "rsa_pkcs1_sha256,rsa_pkcs1_sha384,rsa_pkcs1_sha512,"
				+ "ecdsa_secp256r1_sha256,ecdsa_secp384r1_sha384,"
				+ "ecdsa_secp521r1_sha512,ed25519,ed448";

		this.keyShareGroups = "ecdhe_x25519,ecdhe_x448,ecdhe_secp256r1,"
				+ "ecdhe_secp384r1,ecdhe_secp521r1,ffdhe_2048,ffdhe_3072,"
				+ "ffdhe_4096,ffdhe_6144,ffdhe_8192";

		this.maxRecordSize = 65535;

		this.inHandshake = false;

		// With no handler, startSsl passes null to the filter until one is set.
		this.sessionHandler = null;
	}

	/**
	 * Must run before any send or receive; each call pushes the current options again and reuses
	 * an existing filter.
	 */
	public void startSsl() {
		// Configure SSLPortFilter
		applyConfigToPort();
		this.portFilter.start(this);
	}

	public void sendWithFlags(byte[] data, int offset, int length, int flags) {
		// Throws a ComponentException when startSsl has not run.
		ensureInitialized();
		this.portFilter.sendWithFlags(data, offset, length, flags);
	}

	public void send(byte[] data, int offset, int length) {
		ensureInitialized();
		this.portFilter.send(data, offset, length);
	}

	public void receive(byte[] data, int offset, int length) {
		ensureInitialized();
		this.portFilter.receive(data, offset, length);
	}

	@Override
	protected String handleConfig(ConfigRequest request)
			throws ComponentException {

		// Each named option answers a get with its current value as text, e.g. "true" or "2048"; a
		// set stores the parsed value and falls through to the empty-string return at the end.
		if (request.isNamed("AllowPlatformAES")) {
			if (request.isGet()){
				return this.allowPlatformAes + "";
			}
				this.allowPlatformAes = request.getBooleanValue();
			
		} else if (request.isNamed("AllowWeakDHKeys")) {
			if (request.isGet()){
				return this.allowWeakDhKeys + "";
			}
				this.allowWeakDhKeys = request.getBooleanValue();
			
		} else if (request.isNamed("ReuseSSLSession")) {
			if (request.isGet()){
				return this.reuseSslSession + "";
			}
				this.reuseSslSession = request.getBooleanValue();
			
		} else if (request.isNamed("SSLIncludeCertChain")) {
			if (request.isGet()){
				return this.sslIncludeCertChain + "";
			}
				this.sslIncludeCertChain = request.getBooleanValue();
			
		} else if (request.isNamed("LogSSLPackets")) {
			if (request.isGet()){
				return this.logSslPackets + "";
			}
				this.logSslPackets = request.getBooleanValue();
			
		} else if (request.isNamed("DebugEnabled")) {
			if (request.isGet()){
				return this.debugEnabled + "";
			}
				this.debugEnabled = request.getBooleanValue();
			
		} else if (request.isNamed("EnableRenegotiation")) {
			if (request.isGet()){
				return this.enableRenegotiation + "";
			}
				this.enableRenegotiation = request.getBooleanValue();
			
		} else if (request.isNamed("PreferredDHGroupBits")) {
			if (request.isGet()){
				return this.preferredDhGroupBits + "";
			}
				// Numeric options are parsed with getIntValue and returned in decimal.
				this.preferredDhGroupBits = request.getIntValue();
			
		} else if (request.isNamed("SSLSecurityFlags")) {
			if (request.isGet()){
				return this.sslSecurityFlags + "";
			}
				this.sslSecurityFlags = request.getIntValue();
			
		} else if (request.isNamed("ALPNExtension")) {
			
			// String options return the stored text as is, empty by default.
			if (request.isGet())
				return alpnExtension;
				this.alpnExtension = request.getValue();

		} else if (request.isNamed("RecvALPNExtension") && request.isGet()) {
			// RecvALPNExtension and CheckTrustedAuthType answer only gets: a set with either name
			// matches no branch here and goes to the base class, and before startSsl both report
			// an empty string.
			if (this.portFilter != null) {
				return this.portFilter.getReceivedAlpn();
			} else {
				return "";
			}
		} else if (request.isNamed("CACertFilePaths")) {
			if (request.isGet())
				return caCertFilePaths;
				this.caCertFilePaths = request.getValue();
				
		} else if (request.isNamed("SSLServerCACerts")) {
			if (request.isGet())
				return serverCaCerts;
				this.serverCaCerts = request.getValue();
				
		} else if (request.isNamed("SSLCACerts")) {
			if (request.isGet())
				return sslCaCerts;
				this.sslCaCerts = request.getValue();
				
		} else if (request.isNamed("HostName")) {
			if (request.isGet())
				return hostName;
				this.hostName = request.getValue();

		} else if (request.isNamed("CheckTrustedAuthType") && request.isGet()) {

			if (this.portFilter != null) {
				Hashtable<String, Object> sslInfo = this.portFilter
						.getSessionInfo();
				// Only a session info entry named SSLNegotiatedKeyExchange is returned; otherwise
				// the result is empty.
				if (sslInfo.containsKey("SSLNegotiatedKeyExchange")) {
					return (String) HashtableUtil.get(sslInfo,
							"SSLNegotiatedKeyExchange");
				}
			}

			return "";
		} else
			return super.handleConfig(request);

		// Reached only after a set request was stored.
		return "";
	}

	private void ensureInitialized() {

		// Makes data calls fail with a message rather than reach a null filter.
		if (this.portFilter == null) {
			throw new ComponentException(
					"SSLPortFilter is not Initialized. Please call StartSSL first.");
		}

	}

	private void applyConfigToPort() {
		// Create port filter
		if (this.portFilter == null) {
			this.portFilter = new SslPortFilter(this.clientMode,
					this.sslSecurityFlags);
			// Sends the filter's callbacks back to this object.
			this.portFilter.setListener(this);
		}

		// Send Certificate
		this.portFilter.setSendCertificate(this.sendCertificate);

		// Cipher List
		this.portFilter.setCipherList(this.cipherList);

		// Signature Algorithms
		this.portFilter.setSignatureAlgorithms(this.signatureAlgorithms);

		// ECDHE Curves
		this.portFilter.setEcdheCurves(this.ecdheCurves);

		// Supported Groups
		this.portFilter.setSupportedGroups(this.supportedGroups);

		// Signature Schemes
		this.portFilter.setSignatureSchemes(this.signatureSchemes);

		// Key Share Groups
		this.portFilter.setKeyShareGroups(this.keyShareGroups);

		// Max Record Size
		this.portFilter.setMaxRecordSize(this.maxRecordSize);

		// Session Handler
		this.portFilter.setSessionHandler(this.sessionHandler);

		this.portFilter.setAllowPlatformAes(this.allowPlatformAes);
		this.portFilter.setAllowWeakDhKeys(this.allowWeakDhKeys);
		this.portFilter.setReuseSslSession(this.reuseSslSession);
		this.portFilter.setSslIncludeCertChain(this.sslIncludeCertChain);
		this.portFilter.setLogSslPackets(this.logSslPackets);
		this.portFilter.setDebugEnabled(this.debugEnabled);
		this.portFilter.setEnableRenegotiation(this.enableRenegotiation);
		this.portFilter.setPreferredDhGroupBits(this.preferredDhGroupBits);

		this.portFilter.setAlpnExtension(this.alpnExtension);
		this.portFilter.setCaCertFilePaths(this.caCertFilePaths);
		this.portFilter.setServerCaCerts(this.serverCaCerts);
		this.portFilter.setExtensions(this.extensions);
		this.portFilter.setSslCaCerts(this.sslCaCerts);
		this.portFilter.setHostName(this.hostName);
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		if (this.listener != null)
			this.listener.onError(errorCode, errorMessage);
	}

	/**
	 * Called from writeData; data leaving the filter is handed to the listener.
	 */
	public void fireDataOut(byte[] data, int offset, int length) {
		if (this.listener != null)
			this.listener.onDataOut(data, offset, length);
	}

	/**
	 * Called from readData for each block the filter delivers; streamId and frame flags are not
	 * passed on.
	 */
	public void fireDataIn(byte[] data, int offset, int length) {
		if (this.listener != null)
			this.listener.onDataIn(data, offset, length);
	}

	public void fireHandshakeStart() {
		// inHandshake changes before the listener hears of the event.
		this.inHandshake = true;
		if (this.listener != null) {
			this.listener.onHandshakeStart();
		}

	}

	public void fireHandshakeEnd() {
		this.inHandshake = false;
		if (this.listener != null) {
			this.listener.onHandshakeEnd();
		}
	}

	@Override
	public void onCertificateReceived(byte[] data, String alpnName, String serverName,
			String protocolVersion, boolean[] customCAStatus) {
		if (this.listener != null) {
			// In client mode the received certificate belongs to the server, otherwise to the
			// client, so the event follows clientMode.
			if (this.clientMode)
				this.listener.onServerCertificate(data, alpnName, serverName, protocolVersion,
						customCAStatus);
			else
				this.listener.onClientCertificate(data, alpnName, serverName, protocolVersion,
						customCAStatus);
		}
	}

	@Override
	public void onAlpnSelected(String selectedAlpn) {

		// The ALPN protocol the filter selected is passed on unchanged.
		if (this.listener != null) {
			this.listener.onAlpnSelected(selectedAlpn);
		}

	}

	@Override
	public int writeData(byte[] data, int offset, int length) throws ComponentException {
		fireDataOut(data, offset, length);
		// Reports the full length as written; the bytes go only to the listener's onDataOut.
		return length;
	}

	@Override
	public void readData(byte[] data, int offset, int length, int streamId,
			int extendedFrameFlags) throws ComponentException {
		fireDataIn(data, offset, length);
	}

	/**
	 * Raw data is ignored.
	 */
	@Override
	public void onRawData(byte[] data) {
	}

	@Override
	public void onException(ComponentException e) {
		// Filter failures reach the listener as onError with the exception's code and message.
		this.onError(e.getCode(), e.getMessage());
	}

	@Override
	public void onConnected() {
		// Connecting marks the start of the handshake.
		this.fireHandshakeStart();
	}

	@Override
	public void onDisconnected(boolean receive) {
		// The receive flag is not used; any disconnect ends the handshake state.
		this.fireHandshakeEnd();
	}

	
	@Override
	public void onDestroy() {
		// Destroying the component disposes it.
		dispose();
		
	}


}
