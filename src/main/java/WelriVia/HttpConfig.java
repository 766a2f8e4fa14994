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
  private boolean keepAlive = true;
  private String url;
  private String productName;
  private String productVersion;
  private java.util.Map<String, String> settings;
  private int timeout = 60;
  private String proxyServer;
  private String proxyAutoDetect;
  private int proxyPort;
  private String proxyUser;
  private String proxyPassword;
  private String proxySslType;
  private String proxyAuthScheme;
  private String proxyExceptions;
  private String firewallServer;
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
  private int inBufferSize;
  private String localHost;
  private String userAgent;
  private int[] retryStatusCodes;
  private int[] keyNotFoundStatusCodes;
  private String[] platformErrors;
  private String charset;
  private boolean retryOnCommonError = true;
  private boolean surfacePlatformErrors = true;
  private boolean encodeSensitiveAttributes;
  private boolean encodeSensitivePostData;
  private String testFile;
  private boolean testFileIsByteData;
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
  private Logger logger;
  private String logFile;
  private String verbosity;
  private boolean hideRequest;
  private boolean hideResponse;
  private String sensitiveParams;
  private final Map<String, String> headers = new LinkedHashMap<String, String>();
  private final Map<String, String> cookies = new LinkedHashMap<String, String>();
  private final List<String> hiddenHeaders = new ArrayList<String>();
  private final List<String> configs = new ArrayList<String>();

  /**
   * Whether connections are kept open between requests.
   */
  public boolean isKeepAlive() {
    return keepAlive;
  }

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

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getProductVersion() {
    return productVersion;
  }

  public void setProductVersion(String productVersion) {
    this.productVersion = productVersion;
  }

  /**
   * The connection's properties.
   */
  public java.util.Map<String, String> getSettings() {
    return settings;
  }

  public void setSettings(java.util.Map<String, String> settings) {
    this.settings = settings;
  }

  /**
   * The timeout of a request in seconds (0 for none).
   */
  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public String getProxyServer() {
    return proxyServer;
  }

  public void setProxyServer(String proxyServer) {
    this.proxyServer = proxyServer;
  }

  public String getProxyAutoDetect() {
    return proxyAutoDetect;
  }

  public void setProxyAutoDetect(String proxyAutoDetect) {
    this.proxyAutoDetect = proxyAutoDetect;
  }

  public int getProxyPort() {
    return proxyPort;
  }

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

  public String getProxySslType() {
    return proxySslType;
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

  public String getProxyExceptions() {
    return proxyExceptions;
  }

  public void setProxyExceptions(String proxyExceptions) {
    this.proxyExceptions = proxyExceptions;
  }

  public String getFirewallServer() {
    return firewallServer;
  }

  public void setFirewallServer(String firewallServer) {
    this.firewallServer = firewallServer;
  }

  public int getFirewallPort() {
    return firewallPort;
  }

  public void setFirewallPort(int firewallPort) {
    this.firewallPort = firewallPort;
  }

  public String getFirewallUser() {
    return firewallUser;
  }

  public void setFirewallUser(String firewallUser) {
    this.firewallUser = firewallUser;
  }

  public String getFirewallPassword() {
    return firewallPassword;
  }

  public void setFirewallPassword(String firewallPassword) {
    this.firewallPassword = firewallPassword;
  }

  public String getFirewallType() {
    return firewallType;
  }

  public void setFirewallType(String firewallType) {
    this.firewallType = firewallType;
  }

  public String getSslServerCert() {
    return sslServerCert;
  }

  public void setSslServerCert(String sslServerCert) {
    this.sslServerCert = sslServerCert;
  }

  public String getSslClientCert() {
    return sslClientCert;
  }

  public void setSslClientCert(String sslClientCert) {
    this.sslClientCert = sslClientCert;
  }

  public String getSslClientCertPassword() {
    return sslClientCertPassword;
  }

  public void setSslClientCertPassword(String sslClientCertPassword) {
    this.sslClientCertPassword = sslClientCertPassword;
  }

  public String getSslClientCertSubject() {
    return sslClientCertSubject;
  }

  public void setSslClientCertSubject(String sslClientCertSubject) {
    this.sslClientCertSubject = sslClientCertSubject;
  }

  public String getSslClientCertType() {
    return sslClientCertType;
  }

  public void setSslClientCertType(String sslClientCertType) {
    this.sslClientCertType = sslClientCertType;
  }

  public String getHttpVersion() {
    return httpVersion;
  }

  public void setHttpVersion(String httpVersion) {
    this.httpVersion = httpVersion;
  }

  public int getInBufferSize() {
    return inBufferSize;
  }

  public void setInBufferSize(int inBufferSize) {
    this.inBufferSize = inBufferSize;
  }

  public String getLocalHost() {
    return localHost;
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

  public int[] getRetryStatusCodes() {
    return retryStatusCodes;
  }

  public void setRetryStatusCodes(int[] retryStatusCodes) {
    this.retryStatusCodes = retryStatusCodes;
  }

  public int[] getKeyNotFoundStatusCodes() {
    return keyNotFoundStatusCodes;
  }

  public void setKeyNotFoundStatusCodes(int[] keyNotFoundStatusCodes) {
    this.keyNotFoundStatusCodes = keyNotFoundStatusCodes;
  }

  public String[] getPlatformErrors() {
    return platformErrors;
  }

  public void setPlatformErrors(String[] platformErrors) {
    this.platformErrors = platformErrors;
  }

  public String getCharset() {
    return charset;
  }

  public void setCharset(String charset) {
    this.charset = charset;
  }

  public boolean isRetryOnCommonError() {
    return retryOnCommonError;
  }

  public void setRetryOnCommonError(boolean retryOnCommonError) {
    this.retryOnCommonError = retryOnCommonError;
  }

  public boolean isSurfacePlatformErrors() {
    return surfacePlatformErrors;
  }

  public void setSurfacePlatformErrors(boolean surfacePlatformErrors) {
    this.surfacePlatformErrors = surfacePlatformErrors;
  }

  public boolean isEncodeSensitiveAttributes() {
    return encodeSensitiveAttributes;
  }

  public void setEncodeSensitiveAttributes(boolean encodeSensitiveAttributes) {
    this.encodeSensitiveAttributes = encodeSensitiveAttributes;
  }

  public boolean isEncodeSensitivePostData() {
    return encodeSensitivePostData;
  }

  public void setEncodeSensitivePostData(boolean encodeSensitivePostData) {
    this.encodeSensitivePostData = encodeSensitivePostData;
  }

  /**
   * A file answers are read from instead of the API.
   */
  public String getTestFile() {
    return testFile;
  }

  public void setTestFile(String testFile) {
    this.testFile = testFile;
  }

  public boolean isTestFileByteData() {
    return testFileIsByteData;
  }

  public void setTestFileIsByteData(boolean testFileIsByteData) {
    this.testFileIsByteData = testFileIsByteData;
  }

  /**
   * Records the exchanges to a test file.
   */
  public TestFileBuilder getTestFileBuilder() {
    return testFileBuilder;
  }

  public void setTestFileBuilder(TestFileBuilder testFileBuilder) {
    this.testFileBuilder = testFileBuilder;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public boolean isUseNtlmV1() {
    return useNtlmV1;
  }

  public void setUseNtlmV1(boolean useNtlmV1) {
    this.useNtlmV1 = useNtlmV1;
  }

  public String getAuthScheme() {
    return authScheme;
  }

  public void setAuthScheme(String authScheme) {
    this.authScheme = authScheme;
  }

  public String getKerberosSpn() {
    return kerberosSpn;
  }

  public void setKerberosSpn(String kerberosSpn) {
    this.kerberosSpn = kerberosSpn;
  }

  public String getKerberosRealm() {
    return kerberosRealm;
  }

  public void setKerberosRealm(String kerberosRealm) {
    this.kerberosRealm = kerberosRealm;
  }

  public String getKerberosKdc() {
    return kerberosKdc;
  }

  public void setKerberosKdc(String kerberosKdc) {
    this.kerberosKdc = kerberosKdc;
  }

  public String getKerberosServiceRealm() {
    return kerberosServiceRealm;
  }

  public void setKerberosServiceRealm(String kerberosServiceRealm) {
    this.kerberosServiceRealm = kerberosServiceRealm;
  }

  public String getKerberosServiceKdc() {
    return kerberosServiceKdc;
  }

  public void setKerberosServiceKdc(String kerberosServiceKdc) {
    this.kerberosServiceKdc = kerberosServiceKdc;
  }

  public String getKerberosToken() {
    return kerberosToken;
  }

  public void setKerberosToken(String kerberosToken) {
    this.kerberosToken = kerberosToken;
  }

  public String getKerberosTicketCache() {
    return kerberosTicketCache;
  }

  public void setKerberosTicketCache(String kerberosTicketCache) {
    this.kerberosTicketCache = kerberosTicketCache;
  }

  public String getKerberosKeytabFile() {
    return kerberosKeytabFile;
  }

  public void setKerberosKeytabFile(String kerberosKeytabFile) {
    this.kerberosKeytabFile = kerberosKeytabFile;
  }

  public String getKerberosEncryptionTypes() {
    return kerberosEncryptionTypes;
  }

  public void setKerberosEncryptionTypes(String kerberosEncryptionTypes) {
    this.kerberosEncryptionTypes = kerberosEncryptionTypes;
  }

  public boolean isKerberosUseTcp() {
    return kerberosUseTcp;
  }

  public void setKerberosUseTcp(boolean kerberosUseTcp) {
    this.kerberosUseTcp = kerberosUseTcp;
  }

  public Logger getLogger() {
    return logger;
  }

  public void setLogger(Logger logger) {
    this.logger = logger;
  }

  public String getLogFile() {
    return logFile;
  }

  public void setLogFile(String logFile) {
    this.logFile = logFile;
  }

  public String getVerbosity() {
    return verbosity;
  }

  public void setVerbosity(String verbosity) {
    this.verbosity = verbosity;
  }

  public boolean isHideRequest() {
    return hideRequest;
  }

  public void setHideRequest(boolean hideRequest) {
    this.hideRequest = hideRequest;
  }

  public boolean isHideResponse() {
    return hideResponse;
  }

  public void setHideResponse(boolean hideResponse) {
    this.hideResponse = hideResponse;
  }

  /**
   * The headers and url parameters kept out of the log, comma separated.
   */
  public String getSensitiveParams() {
    return sensitiveParams;
  }

  public void setSensitiveParams(String sensitiveParams) {
    this.sensitiveParams = sensitiveParams;
  }

  public void addHeader(String name, String value) {
    headers.put(name, value);
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public void addCookie(String name, String value) {
    cookies.put(name, value);
  }

  public Map<String, String> getCookies() {
    return cookies;
  }

  /**
   * The headers whose values are kept out of the log.
   */
  public List<String> getHiddenHeaders() {
    return hiddenHeaders;
  }

  /**
   * Adds a further setting, written name=value.
   */
  public void addConfig(String config) {
    configs.add(config);
  }

  public List<String> getConfigs() {
    return configs;
  }
}
