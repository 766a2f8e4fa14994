/*
 * Mutable bag of HTTP request settings: each field is written through its setter, and only some
 * fields also have a getter. Headers and cookies are kept as ordered name/value maps, and extra
 * settings as raw name=value lines in configs. Arrays and maps handed to the setters are stored as
 * the same references, not copied. Apart from the fields given initial values here, everything
 * starts at the Java default (null, 0 or false) until set.
 */
package WelriVia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of the HTTP requests of a connection, as SqlUtils.buildHttpConfig reads them from its
 * properties: the API url, timeout, proxy, firewall, TLS certificates, authentication, logging, extra
 * headers and cookies, and further settings as name=value lines (addConfig).
 */
public class HttpConfig {
  /**
   * Starts true, unlike the other booleans except retryOnCommonError and surfacePlatformErrors.
   */
  private boolean keepAlive = true;
  private String url;
  private String productName;
  private String productVersion;
  /**
   * Holds the caller's map itself, so changes made to that map after setSettings are seen here.
   */
  private java.util.Map<String, String> settings;
  /**
   * Seconds; starts at 60 and stays there until setTimeout changes it.
   */
  private int timeout = 60;
  private String proxyServer;
  private String proxyAutoDetect;
  /**
   * Stays 0 until setProxyPort is called; no default port is filled in here.
   */
  private int proxyPort;
  private String proxyUser;
  private String proxyPassword;
  private String proxySslType;
  private String proxyAuthScheme;
  private String proxyExceptions;
  private String firewallServer;
  /**
   * Also 0 until set, like proxyPort.
   */
  private int firewallPort;
  private String firewallUser;
  private String firewallPassword;
  private String firewallType;
  private String sslServerCert;
  private String sslClientCert;
  private String sslClientCertPassword;
  private String sslClientCertSubject;
  private String sslClientCertType;
  private String httpVersion;
  /**
   * 0 until setInBufferSize is called.
   */
  private int inBufferSize;
  private String localHost;
  private String userAgent;
  /**
   * Null until set. These status-code arrays are kept as the caller's own arrays.
   */
  private int[] retryStatusCodes;
  private int[] keyNotFoundStatusCodes;
  /**
   * Null until set, like the status-code arrays above.
   */
  private String[] platformErrors;
  private String charset;
  /**
   * These two start true; every other boolean field here except keepAlive starts false.
   */
  private boolean retryOnCommonError = true;
  private boolean surfacePlatformErrors = true;
  private boolean encodeSensitiveAttributes;
  private boolean encodeSensitivePostData;
  private String testFile;
  private boolean testFileIsByteData;
  /**
   * Null until setTestFileBuilder is called.
   */
  private TestFileBuilder testFileBuilder;
  private String user;
  private String password;
  private boolean useNtlmV1;
  private String authScheme;
  private String kerberosSpn;
  private String kerberosRealm;
  private String kerberosKdc;
  private String kerberosServiceRealm;
  private String kerberosServiceKdc;
  private String kerberosToken;
  private String kerberosTicketCache;
  private String kerberosKeytabFile;
  private String kerberosEncryptionTypes;
  private boolean kerberosUseTcp;
  /**
   * Null until setLogger; the logging fields that follow are plain values with no defaults.
   */
  private Logger logger;
  private String logFile;
  private String verbosity;
  private boolean hideRequest;
  private boolean hideResponse;
  private String sensitiveParams;
  /**
   * LinkedHashMap keeps headers in the order first added; adding an existing name again replaces
   * its value but keeps its place.
   */
  private final Map<String, String> headers = new LinkedHashMap<String, String>();
  private final Map<String, String> cookies = new LinkedHashMap<String, String>();
  /**
   * Has no setter; callers fill it through getHiddenHeaders, which hands out this list itself.
   */
  private final List<String> hiddenHeaders = new ArrayList<String>();
  /**
   * Keeps every line added, duplicates included, in the order of addConfig calls.
   */
  private final List<String> configs = new ArrayList<String>();

  public void setKeepAlive(boolean keepAlive) {
    this.keepAlive = keepAlive;
  }

  /**
   * The API's base url.
   */
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setProductVersion(String productVersion) {
    this.productVersion = productVersion;
  }

  /**
   * No copy is taken: the caller's map is shared.
   */
  public void setSettings(java.util.Map<String, String> settings) {
    this.settings = settings;
  }

  /**
   * The timeout of a request in seconds (0 for none).
   */
  public int getTimeout() {
    return timeout;
  }

  /**
   * No range check: negative values are stored as given.
   */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public String getProxyServer() {
    return proxyServer;
  }

  public void setProxyServer(String proxyServer) {
    this.proxyServer = proxyServer;
  }

  public void setProxyAutoDetect(String proxyAutoDetect) {
    this.proxyAutoDetect = proxyAutoDetect;
  }

  public int getProxyPort() {
    return proxyPort;
  }

  /**
   * Stored without checking the 0 to 65535 port range.
   */
  public void setProxyPort(int proxyPort) {
    this.proxyPort = proxyPort;
  }

  public String getProxyUser() {
    return proxyUser;
  }

  public void setProxyUser(String proxyUser) {
    this.proxyUser = proxyUser;
  }

  public String getProxyPassword() {
    return proxyPassword;
  }

  public void setProxyPassword(String proxyPassword) {
    this.proxyPassword = proxyPassword;
  }

  public void setProxySslType(String proxySslType) {
    this.proxySslType = proxySslType;
  }

  public String getProxyAuthScheme() {
    return proxyAuthScheme;
  }

  public void setProxyAuthScheme(String proxyAuthScheme) {
    this.proxyAuthScheme = proxyAuthScheme;
  }

  public void setProxyExceptions(String proxyExceptions) {
    this.proxyExceptions = proxyExceptions;
  }

  public void setFirewallServer(String firewallServer) {
    this.firewallServer = firewallServer;
  }

  public void setFirewallPort(int firewallPort) {
    this.firewallPort = firewallPort;
  }

  public void setFirewallUser(String firewallUser) {
    this.firewallUser = firewallUser;
  }

  public void setFirewallPassword(String firewallPassword) {
    this.firewallPassword = firewallPassword;
  }

  public void setFirewallType(String firewallType) {
    this.firewallType = firewallType;
  }

  public void setSslServerCert(String sslServerCert) {
    this.sslServerCert = sslServerCert;
  }

  public void setSslClientCert(String sslClientCert) {
    this.sslClientCert = sslClientCert;
  }

  public void setSslClientCertPassword(String sslClientCertPassword) {
    this.sslClientCertPassword = sslClientCertPassword;
  }

  public void setSslClientCertSubject(String sslClientCertSubject) {
    this.sslClientCertSubject = sslClientCertSubject;
  }

  public void setSslClientCertType(String sslClientCertType) {
    this.sslClientCertType = sslClientCertType;
  }

  public void setHttpVersion(String httpVersion) {
    this.httpVersion = httpVersion;
  }

  public void setInBufferSize(int inBufferSize) {
    this.inBufferSize = inBufferSize;
  }

  public void setLocalHost(String localHost) {
    this.localHost = localHost;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  /**
   * The array is stored by reference, so later writes to it by the caller show up here.
   */
  public void setRetryStatusCodes(int[] retryStatusCodes) {
    this.retryStatusCodes = retryStatusCodes;
  }

  /**
   * Same sharing as setRetryStatusCodes.
   */
  public void setKeyNotFoundStatusCodes(int[] keyNotFoundStatusCodes) {
    this.keyNotFoundStatusCodes = keyNotFoundStatusCodes;
  }

  /**
   * Same sharing as the status-code arrays.
   */
  public void setPlatformErrors(String[] platformErrors) {
    this.platformErrors = platformErrors;
  }

  public void setCharset(String charset) {
    this.charset = charset;
  }

  public void setRetryOnCommonError(boolean retryOnCommonError) {
    this.retryOnCommonError = retryOnCommonError;
  }

  public void setSurfacePlatformErrors(boolean surfacePlatformErrors) {
    this.surfacePlatformErrors = surfacePlatformErrors;
  }

  public void setEncodeSensitiveAttributes(boolean encodeSensitiveAttributes) {
    this.encodeSensitiveAttributes = encodeSensitiveAttributes;
  }

  public void setEncodeSensitivePostData(boolean encodeSensitivePostData) {
    this.encodeSensitivePostData = encodeSensitivePostData;
  }

  public void setTestFile(String testFile) {
    this.testFile = testFile;
  }

  public boolean isTestFileByteData() {
    return testFileIsByteData;
  }

  /**
   * Plain flag; isTestFileByteData reads it back unchanged.
   */
  public void setTestFileIsByteData(boolean testFileIsByteData) {
    this.testFileIsByteData = testFileIsByteData;
  }

  public void setTestFileBuilder(TestFileBuilder testFileBuilder) {
    this.testFileBuilder = testFileBuilder;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setUseNtlmV1(boolean useNtlmV1) {
    this.useNtlmV1 = useNtlmV1;
  }

  public String getAuthScheme() {
    return authScheme;
  }

  /**
   * getAuthScheme reads back whatever text is stored here, with no validation.
   */
  public void setAuthScheme(String authScheme) {
    this.authScheme = authScheme;
  }

  public void setKerberosSpn(String kerberosSpn) {
    this.kerberosSpn = kerberosSpn;
  }

  public void setKerberosRealm(String kerberosRealm) {
    this.kerberosRealm = kerberosRealm;
  }

  public void setKerberosKdc(String kerberosKdc) {
    this.kerberosKdc = kerberosKdc;
  }

  public void setKerberosServiceRealm(String kerberosServiceRealm) {
    this.kerberosServiceRealm = kerberosServiceRealm;
  }

  public void setKerberosServiceKdc(String kerberosServiceKdc) {
    this.kerberosServiceKdc = kerberosServiceKdc;
  }

  public void setKerberosToken(String kerberosToken) {
    this.kerberosToken = kerberosToken;
  }

  public void setKerberosTicketCache(String kerberosTicketCache) {
    this.kerberosTicketCache = kerberosTicketCache;
  }

  public void setKerberosKeytabFile(String kerberosKeytabFile) {
    this.kerberosKeytabFile = kerberosKeytabFile;
  }

  public void setKerberosEncryptionTypes(String kerberosEncryptionTypes) {
    this.kerberosEncryptionTypes = kerberosEncryptionTypes;
  }

  public void setKerberosUseTcp(boolean kerberosUseTcp) {
    this.kerberosUseTcp = kerberosUseTcp;
  }

  public void setLogger(Logger logger) {
    this.logger = logger;
  }

  public void setLogFile(String logFile) {
    this.logFile = logFile;
  }

  public void setVerbosity(String verbosity) {
    this.verbosity = verbosity;
  }

  public void setHideRequest(boolean hideRequest) {
    this.hideRequest = hideRequest;
  }

  public void setHideResponse(boolean hideResponse) {
    this.hideResponse = hideResponse;
  }

  public void setSensitiveParams(String sensitiveParams) {
    this.sensitiveParams = sensitiveParams;
  }

  /**
   * A repeated name overwrites the earlier value in place; a null name or value is accepted, as
   * LinkedHashMap allows both.
   */
  public void addHeader(String name, String value) {
    headers.put(name, value);
  }

  /**
   * Same rules as addHeader: one value per name, with the first insertion order kept.
   */
  public void addCookie(String name, String value) {
    cookies.put(name, value);
  }

  /**
   * The headers whose values are kept out of the log.
   */
  public List<String> getHiddenHeaders() {
    // Returns the live list, not a copy, so adding to the result changes this config.
    return hiddenHeaders;
  }

  /**
   * Adds a further setting, written name=value.
   */
  public void addConfig(String config) {
    // Appends without parsing or de-duplicating; the line is kept exactly as given.
    configs.add(config);
  }
}
