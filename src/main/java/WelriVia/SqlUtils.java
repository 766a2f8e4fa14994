/*
 * Collects static helpers that a query connector uses between its SQL layer and its HTTP
 * transport. Connection properties are copied either onto a ConnProps bag
 * (setConnectionProperties, helped by addCookies) or into an HttpConfig (buildHttpConfig). Both
 * paths parse custom headers, cookies, Kerberos ticket caches and "intconfig" entries by the same
 * rules, so a change to one usually belongs in the other. Other helpers walk parsed WHERE trees
 * for column values, IN lists and equality values, bind parameter references by name, substitute
 * {name} placeholders into candidate paths, map column and index metadata, and format log lines.
 * No state is kept between calls; each method works only on the objects passed in.
 */
package WelriVia;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class SqlUtils {
  /**
   * Treats "1", "y", "yes" and "true" as true, in any case and with surrounding blanks; every
   * other input, including null and the empty string, yields false.
   */
  public static boolean isAffirmative(String val) {
    if (val != null && val.length() > 0) {
      // Trimming and lower-casing happen only after the null and length checks, so a null value
      // never reaches trim().
      val = val.trim().toLowerCase();
      if (val.equals("1") || val.equals("y") || val.equals("yes") || val.equals("true"))
        return true;
      else if (val.equals("0") || val.equals("n") || val.equals("no") || val.equals("false"))
        return false;
    }

    return false;
  }

  /**
   * Same as parseOptionsExpanding without unpacking an "other" entry.
   */
  public static java.util.Hashtable parseOptions(String optionsStr) throws Exception {
    return parseOptionsExpanding(optionsStr, false);
  }

  /**
   * Tokenizes a key/value option string into a Hashtable. For an ordinary key the first occurrence
   * wins and later duplicates are ignored. Entries unpacked from a non-empty "other" value
   * overwrite earlier keys, and ordinary keys that come after them cannot replace them. Keys are
   * kept exactly as the tokenizer returns them.
   */
  public static java.util.Hashtable parseOptionsExpanding(String optionsStr,
      boolean expandOtherOption) throws Exception {
    java.util.Hashtable optionsList = new java.util.Hashtable();

    TokenReader st = new TokenReader(optionsStr);
    Token token;
    while ((token = st.next()) != null) {
      // Only one level is unpacked, because the nested string goes through parseOptions, which
      // never expands. An "other" entry nested inside "other" is stored as a plain key.
      if (expandOtherOption && StringUtil.equalsIgnoreCase("other", token.key) && !StringUtil.isNullOrEmpty(token.value)) {
        Hashtable otherOptions = parseOptions(token.value);
        Enumeration e = otherOptions.keys();
        while (e.hasMoreElements()) {
          String otherKey = (String) e.nextElement();
          optionsList.put(otherKey, otherOptions.get(otherKey));
        }
      } else if (token.key != null) {
        // A null token value is stored as "" because a Hashtable rejects null values; tokens with
        // a null key are dropped.
        if (!optionsList.containsKey(token.key))
          optionsList.put(token.key, (token.value == null) ? "" : token.value);
      }
    }

    return optionsList;
  }

  /**
   * Copies connection properties onto ConnProps under the names the transport reads, skipping
   * those that are null or empty. The order of the steps decides precedence. usehttpkeepalive is
   * first forced to "true", and a later non-empty UseHTTPKeepAlive replaces it. SSLServerCert is
   * copied into "SSLCert" after SSLCert, so it wins when both are set. PageSize is copied only
   * when ConnProps has no PageSize yet. Throws ConnectorException when an intconfig entry has an
   * empty name or value.
   */
  public static void setConnectionProperties(ConnProps connProps, Connection connection) throws ConnectorException {
    // Set any provider-imposed connection settings here
    connProps.set("usehttpkeepalive", "true");
    connProps.set("connectionid", connection.getProperty("_userconnection"));
    if (connection instanceof LoggingConnection) {
      String connectionPoolKey = ((LoggingConnection)connection).getPool().getKey();
      connProps.set("connectionpoolkey", connectionPoolKey);
    }
    // The setting is cast to Integer, so a non-Integer value here fails with ClassCastException.
    if(connection.getSetting(ConnectionSetting.HttpInBufferSize) != null) {
      connProps.set("HttpInBufferSize", "" + (Integer)connection.getSetting(ConnectionSetting.HttpInBufferSize));
    }

    if(!StringUtil.isNullOrEmpty(connection.getProperty("UsePlatformSSLValidator")))
      connProps.set("UsePlatformSSLValidator", connection.getProperty("UsePlatformSSLValidator"));

    if(!StringUtil.isNullOrEmpty(connection.getProperty("JavaTrustStorePath")))
      connProps.set("JavaTrustStorePath", connection.getProperty("JavaTrustStorePath"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("JavaTrustStoreType")))
      connProps.set("JavaTrustStoreType", connection.getProperty("JavaTrustStoreType"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("JavaTrustStoreProvider")))
      connProps.set("JavaTrustStoreProvider", connection.getProperty("JavaTrustStoreProvider"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("JavaTrustStorePassword")))
      connProps.set("JavaTrustStorePassword", connection.getProperty("JavaTrustStorePassword"));

    //respect any pagesize value set explicitly at the connectors level
    if( StringUtil.isNullOrEmpty(connProps.get("PageSize")) && !StringUtil.isNullOrEmpty(connection.getProperty("PageSize")))
      connProps.set("PageSize", connection.getProperty("PageSize")); 

    //support SSLCert option name as well
    if(!StringUtil.isNullOrEmpty(connection.getProperty("SSLCert")))
      connProps.set("SSLCert", connection.getProperty("SSLCert"));

    //support SSLServerCert option name as well
    if(!StringUtil.isNullOrEmpty(connection.getProperty("SSLServerCert")))
      connProps.set("SSLCert", connection.getProperty("SSLServerCert"));

    if(!StringUtil.isNullOrEmpty(connection.getProperty("Logfile")))
      connProps.set("Logfile", connection.getProperty("Logfile"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("Verbosity")))
      connProps.set("Verbosity", connection.getProperty("Verbosity"));
    
    //set charset to use for encoding
    if(!StringUtil.isNullOrEmpty(connection.getProperty("charset")))
      connProps.set("charset", connection.getProperty("charset"));

    //firewall
    if(!StringUtil.isNullOrEmpty(connection.getProperty("FirewallServer")))
      connProps.set("firewall_server", connection.getProperty("FirewallServer"));
    // A FirewallType of "none" in any case is treated as no firewall and left unset; any other
    // value is passed on upper-cased.
    String firewallType = connection.getProperty("FirewallType");
    if(!StringUtil.isNullOrEmpty(firewallType) && !firewallType.toUpperCase().equals("NONE"))
      connProps.set("firewall_type", firewallType.toUpperCase());
    if(!StringUtil.isNullOrEmpty(connection.getProperty("FirewallUser")))
      connProps.set("firewall_user", connection.getProperty("FirewallUser"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("FirewallPassword")))
      connProps.set("firewall_password", connection.getProperty("FirewallPassword"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("FirewallPort")))
      connProps.set("firewall_port", connection.getProperty("FirewallPort"));

    //proxy
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ProxyAutoDetect"))) {
      // Both the proxy auto-detect flag and the auth scheme are upper-cased before they are
      // stored.
      connProps.set("proxy_auto", connection.getProperty("ProxyAutoDetect").toUpperCase()); 
    }
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ProxyAuthScheme")))
      connProps.set("proxy_authscheme", connection.getProperty("ProxyAuthScheme").toUpperCase());
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ProxySSLType"))) { 
      connProps.set("proxy_ssltype", connection.getProperty("ProxySSLType"));
    }
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ProxyServer")))
      connProps.set("proxy_server", connection.getProperty("ProxyServer"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ProxyUser")))
      connProps.set("proxy_user", connection.getProperty("ProxyUser"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ProxyPassword")))
      connProps.set("proxy_password", connection.getProperty("ProxyPassword"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ProxyPort")))
      connProps.set("proxy_port", connection.getProperty("ProxyPort"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ProxyExceptions")))
      connProps.set("proxy_exceptions", connection.getProperty("ProxyExceptions"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("Timeout")))
      connProps.set("timeout", connection.getProperty("Timeout"));

    //test file
    if(!StringUtil.isNullOrEmpty(connection.getProperty("HTTPTestFile")))
      connProps.set("__httptestfile", connection.getProperty("HTTPTestFile"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("GenerateHTTPTestFile")))
      connProps.set("__genhttptestfile", connection.getProperty("GenerateHTTPTestFile"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("GenerateHTTPTestFileParams")))
      connProps.set("__genhttptestfileparams", connection.getProperty("GenerateHTTPTestFileParams"));

    //UseHTTPLight is passed on as UsePlatformHTTP
    if(!StringUtil.isNullOrEmpty(connection.getProperty("UseHTTPLight")))
      connProps.set("UsePlatformHTTP", connection.getProperty("UseHTTPLight"));
    //Use managed Security API
    if(!StringUtil.isNullOrEmpty(connection.getProperty("UseManagedSecurityAPI")))
      connProps.set("usemanagedsecurityapi", connection.getProperty("UseManagedSecurityAPI"));
    // Use internal Security API
    if(!StringUtil.isNullOrEmpty(connection.getProperty("UseInternalSecurityAPI")))
      connProps.set("useinternalsecurityapi", connection.getProperty("UseInternalSecurityAPI"));
    // Force NTLMv1 authentication
    if(!StringUtil.isNullOrEmpty(connection.getProperty("UseNTLMv1")))
      connProps.set("usentlmv1", connection.getProperty("UseNTLMv1"));
    // Enable the use of HTTP KeepAlive
    if(!StringUtil.isNullOrEmpty(connection.getProperty("UseHTTPKeepAlive")))
      connProps.set("usehttpkeepalive", connection.getProperty("UseHTTPKeepAlive"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("RecordToFile")))
      connProps.set("recordtofile", connection.getProperty("RecordToFile")); 

    // Additional Security Settings
    if(!StringUtil.isNullOrEmpty(connection.getProperty("kerberosspn"))) 
      connProps.set("kerberosspn", connection.getProperty("kerberosspn"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("kerberostoken"))) 
      connProps.set("kerberostoken", connection.getProperty("kerberostoken"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("kerberoskeytabfile"))) 
      connProps.set("kerberoskeytabfile", connection.getProperty("kerberoskeytabfile"));
    // An explicit KerberosTicketCache property wins. Without one, the KRB5CCNAME environment
    // variable is used, but only when it names a file that exists.
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosTicketCache"))) 
      connProps.set("KerberosTicketCache", connection.getProperty("KerberosTicketCache"));
    else {
      // getEnvironmentValue logs and returns the null default if reading the environment throws,
      // so a missing variable and an unreadable environment are handled the same way.
      String kerbCacheFile = getEnvironmentValue("KRB5CCNAME", null, connection.getLogger());
      if(!StringUtil.isNullOrEmpty(kerbCacheFile) && StringUtil.fileExists(kerbCacheFile)){
      	 connProps.set("KerberosTicketCache", kerbCacheFile); 
      }
    }

    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosKDC"))) 
      connProps.set("KerberosKDC", connection.getProperty("KerberosKDC"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosKDCPort"))) 
      connProps.set("KerberosKDCPort", connection.getProperty("KerberosKDCPort"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosRealm"))) 
      connProps.set("KerberosRealm", connection.getProperty("KerberosRealm"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosServiceKDC"))) 
      connProps.set("KerberosServiceKDC", connection.getProperty("KerberosServiceKDC"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosServiceKDCPort"))) 
      connProps.set("KerberosServiceKDCPort", connection.getProperty("KerberosServiceKDCPort"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosServiceRealm"))) 
      connProps.set("KerberosServiceRealm", connection.getProperty("KerberosServiceRealm"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosIntermediateRealms"))) 
      connProps.set("KerberosIntermediateRealms", connection.getProperty("KerberosIntermediateRealms"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosIntermediateKDCHosts"))) 
      connProps.set("KerberosIntermediateKDCHosts", connection.getProperty("KerberosIntermediateKDCHosts"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosIntermediateKDCPorts"))) 
      connProps.set("KerberosIntermediateKDCPorts", connection.getProperty("KerberosIntermediateKDCPorts"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KerberosUseTCP"))) 
      connProps.set("KerberosUseTCP", connection.getProperty("KerberosUseTCP"));
    // OAuth Token Lease Time
    if(!StringUtil.isNullOrEmpty(connection.getProperty("OAuthTokenLeaseTime"))) 
      connProps.set("OAuthTokenLeaseTime", connection.getProperty("OAuthTokenLeaseTime"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("webservertimeout"))) 
      connProps.set("webservertimeout", connection.getProperty("webservertimeout"));

    // User provided client certificates
    if(!StringUtil.isNullOrEmpty(connection.getProperty("SSLClientCertType"))) 
      connProps.set("SSLClientCertType", connection.getProperty("SSLClientCertType"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("SSLClientCert"))) 
      connProps.set("SSLClientCert", connection.getProperty("SSLClientCert"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("SSLClientCertPassword"))) 
      connProps.set("SSLClientCertPassword", connection.getProperty("SSLClientCertPassword"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("SSLClientCertSubject"))) 
      connProps.set("SSLClientCertSubject", connection.getProperty("SSLClientCertSubject"));

    if(!StringUtil.isNullOrEmpty(connection.getProperty("SupportEnhancedSQL"))) 
      connProps.set("SupportEnhancedSQL", connection.getProperty("SupportEnhancedSQL"));
    
    if(!StringUtil.isNullOrEmpty(connection.getProperty("ReturnCatalog"))) 
      connProps.set("ReturnCatalog", connection.getProperty("ReturnCatalog")); 

    if(!StringUtil.isNullOrEmpty(connection.getProperty("ReturnSchema"))) 
      connProps.set("ReturnSchema", connection.getProperty("ReturnSchema")); 
    //Cookies
    if(!StringUtil.isNullOrEmpty(connection.getProperty("cookies"))) { 
      // Cookies are split and indexed by addCookies; see there for the rules.
      addCookies(connection.getProperty("cookies"), connProps);
    }

    // OAuth Password Grant Type
    if(!StringUtil.isNullOrEmpty(connection.getProperty("oauthpasswordgrantmode"))) {
    	// Any value other than "Basic" (compared without case) selects sendAuthViaPostData. Both
    	// choices write other_options, so any earlier other_options value is replaced.
    	if(StringUtil.equalsIgnoreCase(connection.getProperty("oauthpasswordgrantmode"),"Basic"))
    	 	connProps.set("other_options", "useBasicAuthToGetToken");
    	else
    		connProps.set("other_options", "sendAuthViaPostData");
    }

    //OEM OAuth completion values
    if(!StringUtil.isNullOrEmpty(connection.getProperty("OEMOAuthSuccess"))) 
      connProps.set("OEMOAuthSuccess", connection.getProperty("OEMOAuthSuccess"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("OEMOAuthFailure"))) 
      connProps.set("OEMOAuthFailure", connection.getProperty("OEMOAuthFailure"));

    if(!StringUtil.isNullOrEmpty(connection.getProperty("UserAgent"))) 
      connProps.set("UserAgent", connection.getProperty("UserAgent")); 

    //Internal Configs
   
    for(String key : connection.getPropertyNames()){
      // The prefix test is case-sensitive on lower-case "intconfig", so a key that starts
      // "IntConfig" is not picked up here. The substring below only uses the prefix length, 9
      // characters.
      if(key != null && key.startsWith("intconfig")){
        // For the key "intconfigFoo" this yields "Foo", and the entry becomes "Foo=<value>".
        String connPropName = key.substring("IntConfig".length());
        String connPropVal = connection.getProperty(key);
        // Each internal config is written as a single "name=value" string under the '#'-suffixed
        // name, once per matching key.
        if(!StringUtil.isNullOrEmpty(connPropName) && !StringUtil.isNullOrEmpty(connPropVal)){
        	connProps.set("internalconfig#", connPropName+"="+connPropVal); 
        }else{
          // A bare "intconfig" key, or one with an empty value, aborts the whole copy. Everything
          // set on ConnProps before this point stays set.
          throw new ConnectorException("Connection Exception","Internal config name and value cannot be empty."); 
        }
      }
    }

    if(!StringUtil.isNullOrEmpty(connection.getProperty("RetryStatusCodes"))) 
      connProps.set("RetryStatusCodes", connection.getProperty("RetryStatusCodes"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("KeyNotFoundStatusCodes"))) 
      connProps.set("KeyNotFoundStatusCodes", connection.getProperty("KeyNotFoundStatusCodes"));
    if(!StringUtil.isNullOrEmpty(connection.getProperty("PlatformErrors"))) 
      connProps.set("PlatformErrors", connection.getProperty("PlatformErrors"));

    if(!StringUtil.isNullOrEmpty(connection.getProperty("customheaders"))) {
      // The literal four-character sequence backslash-r-backslash-n is turned into a real newline
      // first, so headers can be given on one line. The text is then split on newlines.
      String[] delimitedHeadersList = StringUtil.split(StringUtil.replace(connection.getProperty("customheaders"), "\\r\\n", "\n"), '\n');
      for(int headerCount = 0; headerCount < delimitedHeadersList.length; headerCount++){
        // Real carriage returns are stripped so that CRLF-separated input splits the same way as
        // LF-separated input.
        delimitedHeadersList[headerCount] = delimitedHeadersList[headerCount].replace("\r", ""); //carriage return free header text
        int separatorIndex = delimitedHeadersList[headerCount].indexOf(':'); //split on the colon character
        // The colon must not be the first character and must be followed by at least one
        // character. "Accept: text/xml" passes; ":x" and "X-Empty:" are skipped.
        if(separatorIndex > 0 && delimitedHeadersList[headerCount].length() > separatorIndex + 1){
          connProps.set("header:name#", delimitedHeadersList[headerCount].substring(0, separatorIndex)); //header name
          // Only a single space after the colon is dropped. "Accept: text/xml" gives the value
          // "text/xml", while "Accept:  a" keeps one leading space.
          if(delimitedHeadersList[headerCount].charAt(separatorIndex + 1) == ' ')
            separatorIndex++;
          connProps.set("header:value#", delimitedHeadersList[headerCount].substring(separatorIndex + 1)); //header value       
        }
      }
    }
    
    //add custom url params, when provided
    if(!StringUtil.isNullOrEmpty(connection.getProperty("customurlparams")))
      connProps.set("customurlparams", connection.getProperty("customurlparams"));
    
    // Joins every sensitive header name and then every sensitive URL parameter into one comma
    // list. The key is always written, even when both lists are empty, in which case its value is
    // "".
    StringBuilder sensitiveParams = new StringBuilder();
    for(String header: SensitiveParams.getHeaders()){ //header list
    	if(sensitiveParams.length() > 0) sensitiveParams.append(",");
    	sensitiveParams.append(header);
    }
    for(String urlParam: SensitiveParams.getUrlParams()){ //url param list
    	if(sensitiveParams.length() > 0) sensitiveParams.append(",");
    	sensitiveParams.append(urlParam);
    }
    connProps.set("sensitiveurlparams", sensitiveParams.toString());
    
    // flag known host applications
    String hostApp = connection.getProperty("CDataApp");
    // Only four fixed host-application names, compared without case, set the flag and are echoed
    // back. Any other value, or none, leaves both keys unset.
    if (StringUtil.equalsIgnoreCase(hostApp,"CloudHub") ||
    	StringUtil.equalsIgnoreCase(hostApp,"DataSync") ||
    	StringUtil.equalsIgnoreCase(hostApp,"ArcESB") ||
    	StringUtil.equalsIgnoreCase(hostApp,"APIServer"))
    {
      connProps.set("IsCDataApp","true");
      connProps.set("CDataApp",hostApp);
    }
  }

  /**
   * True when either a replay test file or a test file to generate is configured.
   */
  public static boolean hasHttpTestFile(Connection connection) {
    return !StringUtil.isNullOrEmpty(connection.getProperty("HTTPTestFile")) ||
              !StringUtil.isNullOrEmpty(connection.getProperty("GenerateHTTPTestFile"));
  }

  /**
   * Splits the cookie string on ';' and trims each entry. Entries without '=' are skipped, and the
   * name is everything before the first '='. The index passed on is the entry's position in the
   * split list, so skipped entries leave gaps. For "a=1; b; c=", a is stored at index 0 and c at
   * index 2 with an empty value.
   */
  public static void addCookies(String cookies, ConnProps connProps) throws ConnectorException {
    String[] cookieList = StringUtil.split(cookies, ';');
    for(int cookieCount = 0; cookieCount < cookieList.length; cookieCount++){
      String cookie = cookieList[cookieCount].trim();
      if(cookie.indexOf('=') > -1){
        String cookieName = cookie.substring(0, cookie.indexOf('='));
        String cookieValue = "";
        // The value stays "" when '=' is the last character; otherwise it is everything after the
        // first '=', so "k=a=b" gives the value "a=b".
        if(cookie.indexOf('=') < cookie.length()-1)
          cookieValue = cookie.substring(cookie.indexOf('=') + 1);
        addCookie(connProps, cookieName, cookieValue, cookieCount);
      }
    }
  }
  
  /**
   * A non-negative index writes the name and value at that slot. A negative index writes them
   * through the '#'-suffixed keys instead.
   */
  private static void addCookie(ConnProps connProps, String name, String value, int index) throws ConnectorException {
    if(index > -1){
      connProps.setIndexed("cookiename", name, index);
      connProps.setIndexed("cookievalue", value, index);
    } else {
      connProps.set("cookiename#",  name);
      connProps.set("cookievalue#",  value);
    }
  }

  /**
   * Wraps the value in double quotes only when it contains '=' or ';', and doubles any embedded
   * double quotes. a=b becomes "a=b" and x;"y" becomes "x;""y""". Null and empty values are
   * returned unchanged.
   */
  public static String quoteIfNeeded(String val) {
    if(val == null || val.length() <= 0)
      return val;
    if(val.indexOf('=') > -1 || val.indexOf(';') > -1){
      StringBuilder sb = new StringBuilder();
      sb.append('\"');
      sb.append(val.replaceAll("\"", "\"\""));
      sb.append('\"');
      return sb.toString();
    }
    return val;
  }

  /**
   * Walks the condition tree breadth-first through both AND and OR nodes and gathers the
   * right-hand side of every comparison whose left side is a column matching name. An IN
   * comparison contributes each list item on its own. Returns null for a null clause and an empty
   * array when nothing matches. Comparisons written value-first are not matched.
   */
  static Expression[] findMatchingValues(WhereClause where, String name) throws Exception {
    if(where == null) {
      return null;
    }

    // The Vector works as a FIFO queue. remove(0) takes from the front, so shallower comparisons
    // appear in the result before deeper ones.
    Vector q = new Vector();
    q.add(where);
    List matches = new ArrayList();
    while(q.size() > 0) {
      Expression e = (Expression)q.remove(0);
      if(e instanceof Comparison) {
        Comparison c = (Comparison)e;
        if(c.getLeft() instanceof ColumnExpr && ((NameExpr)c.getLeft()).matchesName(name)) {
          // An IN right side is cast to ExpressionList, so an IN whose right side is any other
          // expression type throws ClassCastException.
          if(c.getOperator() == Operator.IN) {
            Expression[] exprs = ((ExpressionList)c.getRight()).getItems();
            for(int i = 0; i < exprs.length; i++){
              matches.add(exprs[i]);
            }
          } else {
            matches.add(c.getRight());
          }
        }
      } else if(e instanceof BinaryCondition) {
        BinaryCondition bc = (BinaryCondition)e;
        q.add(bc.getLeft());
        q.add(bc.getRight());
      }
    }

    return (Expression[])matches.toArray(new Expression[matches.size()]);
  }

  /**
   * Uses the same breadth-first walk as findMatchingValues but stops at the first hit. With
   * returnFirstEqualsCondMatch set, only '=' comparisons count, so "x > 5 AND x = 3" returns 3
   * rather than 5. Without it, the first comparison on the column is returned whatever its
   * operator. Returns null when the clause is null or nothing matches.
   */
  public static Expression findFirstCondition(WhereClause where, String name, boolean returnFirstEqualsCondMatch) throws Exception {
    if(where == null) {
      return null;
    }

    Vector q = new Vector();
    q.add(where);
    while(q.size() > 0) {
      Expression e = (Expression)q.remove(0);
      if(e instanceof Comparison) {
        Comparison c = (Comparison)e;
        if(c.getLeft() instanceof ColumnExpr && ((NameExpr)c.getLeft()).matchesName(name)) {
          if(!returnFirstEqualsCondMatch || (returnFirstEqualsCondMatch && c.getOperator() == Operator.EQUAL)) {
            return c.getRight();
          }
        }
      } else if(e instanceof BinaryCondition) {
        BinaryCondition bc = (BinaryCondition)e;
        q.add(bc.getLeft());
        q.add(bc.getRight());
      }
    }

    return null;
  }

  public static ParamDef findParameter(ParamCollection params, ParamRef paramRef){
    int paramsCount = (params == null) ? 0 : params.size();
    for(int paramIndex = 0; paramIndex<paramsCount; paramIndex++){
      ParamDef param = params.get(paramIndex);
      String paramName = paramRef.getName();
      if( paramName.length() > 1 && 
          '@' == paramName.charAt(0) ) {
        if( StringUtil.equalsIgnoreCaseFrom(paramName, 1, param.getName(), 0) )
          return param;
      }
      else if( StringUtil.equalsIgnoreCaseFrom(paramName, 0, param.getName(), 0) )
        return param;
    }
    return null;
  }

  /**
   * Gives every parameter reference that still needs binding the value and data type of the
   * definition with the same name. It stops at the first reference that has no definition and
   * throws, leaving earlier references already bound. A null query, statement or reference list is
   * a no-op.
   */
  public static void bindParameters(ParsedQuery query, ParamCollection _params, ValueSource valueSource) throws Exception {
    if(query == null || query.getStatement() == null) return;
    GenericList paramRefs = query.getStatement().getParameterRefs();
    if(paramRefs == null) return;

    for (Object _item : paramRefs)
    {
      ParamRef item = (ParamRef)_item;
      if (!item.needsBinding())
        continue;

      // findParameterByName ignores one leading '@' on both names, so "@id" binds to a definition
      // named "id" or "@ID".
      ParamDef param = findParameterByName(_params, item.getName());
      if(param == null)
        throw new ConnectorException("CDataStatement", ErrorFactory.format("Unable to bind the parameter: {0}.", new Object[] { item.getName() }));

      item.setValue(new ParamValue(param.getValue(), param.getDataType(), valueSource));
    }
  }

  /**
   * Logs one page-result line at level 2. The elapsed time is the current clock minus startTime in
   * milliseconds, and the next-page token is appended only when it is non-null.
   */
  public static void logPageResult(HttpConnection conn, String nextPage, long rowCount, long startTime){
      StringBuilder sb = new StringBuilder();
      sb.append(Messages.localize("Page successful: {0} results ({1} ms)",
                           new Object[] { Long.valueOf(rowCount), Long.valueOf(System.currentTimeMillis() - startTime) }));
      if(nextPage != null){
        sb.append(" ").append(Messages.localize("NextPage: [{0}]", new Object[] { StringUtil.formatForLog(nextPage) }));
      }

      conn.log(2, LogLevel.PAGE_RESULT, sb.toString());
  }

  /**
   * Returns without formatting anything when the connection has no logger. Otherwise it logs the
   * SQL text with at most one mode label.
   */
  public static void logQueryExecuting(LoggingConnection conn, String sqlText, int queryFlags) {
    if(conn.getLogger() == null) {
      return;
    }

    StringBuilder sb = new StringBuilder();
    //Executing query: [{0}]
    sb.append(Messages.localize("Executing query: [{0}]", new Object[] { sqlText }));

    // The checks run in order of priority: schema-only beats key-info, which beats single-row, so
    // flags that carry several of these still produce one label.
    if(QueryMode.isSchemaOnly(queryFlags)) {
      //Mode: [Schema Only]
      sb.append(" ").append(Messages.localize("Mode: [Schema Only]"));
    }
    else if(QueryMode.isKeyInfo(queryFlags)) {
      //Mode: [Key Info]
      sb.append(" ").append(Messages.localize("Mode: [Key Info]"));
    }
    else if(QueryMode.isSingleRow(queryFlags)) {
      //Mode: [Single Row]
      sb.append(" ").append(Messages.localize("Mode: [Single Row]"));
    }
    conn.log(2, LogLevel.QUERY_EXECUTING, sb.toString());
  }

  /**
   * Logs completion with the same mode label rules as logQueryExecuting.
   */
  public static void logQueryExecuted(LoggingConnection conn, ParsedQuery query, int queryFlags, long rowCount, long startTime) {
    if(conn.getLogger() == null) return;
    StringBuilder sb = new StringBuilder();
    //Executed query: [{0}]
    sb.append(Messages.localize("Executed query: [{0}]",
                         new Object[] { getQueryText(query) }));
    if(QueryMode.isSchemaOnly(queryFlags)) {
      //Mode: [Schema Only]
      sb.append(" ").append(Messages.localize("Mode: [Schema Only]"));
    }
    else if(QueryMode.isKeyInfo(queryFlags)) {
      //Mode: [Key Info]
      sb.append(" ").append(Messages.localize("Mode: [Key Info]"));
    }
    else if(QueryMode.isSingleRow(queryFlags)) {
      //Mode: [Single Row]
      sb.append(" ").append(Messages.localize("Mode: [Single Row]"));
    }
      
    // A result count is reported only for queries that have a projection and when rowCount is not
    // negative. Other cases log the elapsed time alone, so callers can pass -1 when the count is
    // unknown.
    boolean loggedRowCount = query.getProjection() != null;
      
    if(loggedRowCount && rowCount >= 0){
        sb.append(" ").append(Messages.localize("Success: {0} results ({1} ms)",
                           new Object[] { Long.valueOf(rowCount), 
                               Long.valueOf(System.currentTimeMillis() - startTime) }));
    }
    else{
        sb.append(" ").append(Messages.localize("Success: ({0} ms)",
                           new Object[] { Long.valueOf(System.currentTimeMillis() - startTime) }));
    }

    conn.log(2, LogLevel.QUERY_EXECUTED, sb.toString()); 
  }

  /**
   * Falls back to the parsed statement's string form when the raw SQL text is null or empty, so
   * statements built without SQL text still log something readable.
   */
  public static String getQueryText(ParsedQuery query){
    String queryText = query.getSqlText();
    if(StringUtil.isNullOrEmpty(queryText) && query.getStatement() != null)
      queryText = query.getStatement().toString();
    return queryText;
  }

  public static ParamDef findParameterByName(ParamCollection paramList, String paramName){
    for(int paramCount=0; paramCount<paramList.size(); paramCount++){
      ParamDef paramDef = paramList.get(paramCount);
      if(paramDef == null)
        continue;
      int start = 0;
      if (paramName.startsWith("@")) start += 1;
      String defName = paramDef.getName();
      int startDefName = 0;
      if (defName.startsWith("@")) startDefName += 1;
      boolean sameName = StringUtil.equalsIgnoreCaseFrom(paramName, start, defName, startDefName);
      if(sameName)
        return paramDef;
    }
    return null;
  }

   /**
    * Computes a base-31 rolling sum over the characters, taken modulo 1000000007 after each step
    * so the long never overflows. "ab" gives 97, then 97*31+98 = 3105, so the result is "3105". An
    * empty string gives "0".
    */
   public static String checksumOf(String str) {
    long sum = 0;
    for (int i=0; i < str.length(); i++)
        sum = (sum * 31 + str.charAt(i)) % 1000000007L;
    return "" + sum;
  }

  /**
   * Builds a column-style name for a function call from its name and its non-constant arguments.
   * Names longer than 15 characters are replaced with "rsbexpr" followed by their checksum. Equal
   * expressions always get the same name, but two different long names may collide on the
   * checksum.
   */
  public static String buildExpressionName(FunctionCall expr) {
    StringBuffer  sb = new StringBuffer();
    appendExpressionName(expr, sb);
    String functionCallName = sb.toString();
    if (functionCallName.length() > 15)
      functionCallName = "rsbexpr" + checksumOf(functionCallName);
    return functionCallName;
  }

  /**
   * Recurses through nested calls so the whole tree flattens into one '_'-joined string. For
   * CONCAT(a, 'x', LOWER(b)) this gives CONCAT_a_LOWER_b when toIdentifier leaves the simple names
   * unchanged. That result is 16 characters long, so buildExpressionName would replace it with the
   * checksum form.
   */
  private static void appendExpressionName(FunctionCall expr, StringBuffer sb) {
    if (sb.length() > 0)
      sb.append("_");
    sb.append(expr.getName());

    for (Expression ex : expr.getArguments()) {
        if (ex instanceof FunctionCall) {
            appendExpressionName((FunctionCall) ex, sb);
        }
        else if (!(ex instanceof ConstantExpr)) {
            // constants add nothing to the name
            String arg = "";
            if (ex instanceof NameExpr)
                arg = ((NameExpr) ex).getName();
            else {
                try {
                    arg = ex.getValue().getString("");
                }
                catch (Exception ignored) { }
            }
            sb.append("_" + sanitizeName(arg));
        }
     }
  }

  private static String sanitizeName(String name) {
    return StringUtil.toIdentifier(name);
  }

  public static boolean isNumber(Object o)
  {
    return o instanceof Number;
  }

  /**
   * Wraps any parse failure, including a null or blank input, in a ConnectorException that quotes
   * the offending value.
   */
  public static int parseInt(String value) throws ConnectorException  {
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
      throw new ConnectorException("rsb:parseint", ErrorFactory.format("The value {0} is not a valid integer.", new Object[] { value }), e);
    }
  }

  /**
   * Maps a java.sql.Types code to the connector's coarse data type. Any code not listed, for
   * example CHAR, CLOB or BIT, falls through to STRING, the same result as the explicit binary and
   * text cases.
   */
  public static DataType mapSqlType(int sqlType) {
      switch (sqlType) {
        case Types.TINYINT:
        case Types.BIGINT:
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
          return DataType.NUMBER;
        case Types.TIME:
        case Types.TIMESTAMP:
        case Types.DATE:
          return DataType.DATETIME;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.VARCHAR:
        case Types.BLOB:
        case Types.JAVA_OBJECT:
          return DataType.STRING;
        case Types.BOOLEAN:
          return DataType.BOOLEAN;
        }

        return DataType.STRING;
  }

  /**
   * Returns a plan whose projection leaves out every column named in excludedColumns, compared
   * without case. The original plan is returned unchanged when nothing is excluded, the query
   * selects *, or no columns would be removed. Otherwise a cloned query goes into a new plan with
   * the same mode, parameters, options and attributes, so the caller's plan is never modified.
   */
  public static QueryPlan removeColumns(QueryPlan plan, ColumnSet excludedColumns) throws ConnectorException {
    if (excludedColumns == null)
      return plan;
    ParsedQuery query = plan.getQuery();
    if (query.getProjection() == null || query.getProjection().isSelectAll() || query.getProjection().getColumns() == null)
      return plan;

    GenericList columns = query.getProjection().getColumns();
    GenericList newColumns = new GenericList();
    
    // The projection columns are cast to NameExpr, so a projected expression of any other type
    // fails with ClassCastException.
    for (NameExpr nameExpr : (GenericList<NameExpr>) columns) {
        String name = nameExpr.getName();

        boolean found = false;
        for (int col = 0; col < excludedColumns.getColumnCount(); col++) {
          if (StringUtil.equalsIgnoreCase(excludedColumns.getColumn(col).getName(), name)) {
            found = true;
            break;
          }
        }

        if (!found) {
          newColumns.add(nameExpr);
        }
    }

    // Comparing sizes is enough to tell whether anything was removed, because newColumns only ever
    // takes a subset of columns.
    if (columns.size() != newColumns.size()) {
      ParsedQuery copyQuery = query.clone();
      copyQuery.getProjection().setColumns(newColumns);
      QueryPlan copyPlan = new QueryPlan(copyQuery, plan.getMode(), plan.getParameters(), plan.getOptions());
      copyPlan.setAttributes(plan.getAttributes());
      return copyPlan;
    }
    
    return plan; 
  }

  public static int asInt(int i)
  {
    return i;
  }

  /**
   * Maps a Java class to a type name by exact class match. byte, short and int all report "int",
   * and any InputStream subtype reports "binary". Every other class reports "string":
   * java.sql.Date gives "date", but java.util.Date gives "string" because the match is not by
   * subtype.
   */
  public static String getTypeName(Class c) {
    if (c == null)
      return null;

    if (c.equals(int.class) || c.equals(Integer.class))
      return "int";
    else if (c.equals(byte.class) || c.equals(Byte.class))
      return "int";
    else if (c.equals(long.class) || c.equals(Long.class))
      return "long";
    else if (c.equals(float.class) || c.equals(Float.class))
      return "float";
    else if (c.equals(double.class) || c.equals(Double.class))
      return "double";
    else if (c.equals(Date.class))
      return "date";
    else if (c.equals(Time.class))
      return "time";
    else if (c.equals(Timestamp.class) || c.equals(LocalDateTime.class))
      return "datetime";
    else if (c.equals(short.class) || c.equals(Short.class))
      return "int";
    else if (c.equals(boolean.class) || c.equals(Boolean.class))
      return "boolean";
    else if (c.equals(BigDecimal.class))
      return "decimal";
    else if (c.equals(byte[].class))
      return "binary";
    else if (InputStream.class.isAssignableFrom(c))
      return "binary";

    return "string"; // any other type is reported as a string
  }

  /**
   * Asks the connection for the table's columns and throws the same not-found error for a null or
   * empty result. Failures inside listColumns are rewrapped as ConnectorException with the
   * original as the cause; the not-found error is thrown after the try, so it is not wrapped
   * again.
   */
  public static Column[] listColumns(Connection conn, String catalog, String schema, String table)
    throws ConnectorException
  {
    Column[] columns = null;
    try
    {
      columns = conn.listColumns(catalog, schema, table);
    } catch (Exception e) {
      throw new ConnectorException("ListColumns", StringUtil.getMessage(e), e);
    }

    if ((columns == null) || (columns.length == 0)) {
      throw ErrorFactory.newException("ListColumns", "A table could not be found that matches {0}.", new Object[] { table });
    }

    return columns;
  }

  /**
   * Looks up the columns of an unqualified table through the context's connection.
   */
  public static ColumnSet getColumns(ExecContext context, String table) throws ConnectorException
  {
    return getColumns(context, null, null, table);
  }

  /**
   * The context's "connection" object is cast to HttpConnection, so a context holding any other
   * connection type fails here.
   */
  public static ColumnSet getColumns(ExecContext context, String catalog, String schema, String table) throws ConnectorException
  {
    return getColumns((HttpConnection)context.getObject("connection"), catalog, schema, table);
  }

  public static ColumnSet getColumns(Connection conn, String table) throws ConnectorException
  {
    return getColumns(conn, null, null, table);
  }

  public static ColumnSet getColumns(Connection conn, String catalog, String schema, String table) throws ConnectorException
  {
    return new ColumnSet(listColumns(conn, catalog, schema, table));
  }

  /**
   * Resolves the table through the context's connection with views included. skipIfNoRows is
   * false, so the 1001 attribute is set on HTTP connections.
   */
  public static TableInfo getTables(ExecContext ctx, String tableName, boolean includeViews) throws ConnectorException
  {
    return getTables((Connection)ctx.getObject("connection"), null, null, tableName, includeViews, false);
  }

  /**
   * Returns the metadata for one table or view by exact name. An HttpConnection with includeViews
   * returns tables and views in one list, so views stays empty on that path. Other connections
   * fetch the two lists separately. The call throws when the name is in neither list, and also
   * when it is in both, which can only happen on the non-HTTP path.
   */
  public static TableInfo getTables(Connection conn, String catalog, String schema, String tableName, boolean includeViews, boolean skipIfNoRows) throws ConnectorException
  {
    TableList tables = new TableList();
    TableList views = new TableList();

    if ((conn instanceof HttpConnection)) {
      HttpConnection httpConn = (HttpConnection)conn;
      if (includeViews) {
        tables = httpConn.getTablesAndViews(catalog, schema, tableName, true);

        // Attribute 1001 is set to "" on the returned list whenever skipIfNoRows is false, whether
        // or not views are included.
        if (!skipIfNoRows)
          tables.setAttribute(1001, "");
      }
      else {
        tables = httpConn.getTableList(catalog, schema, tableName);
        if (!skipIfNoRows) {
          tables.setAttribute(1001, "");
        }

      }

    }
    else
    {
      try
      {
        // Any failure from the connection's listing calls is wrapped with its message and cause
        // under "ListTables".
        tables = new TableList(conn.listTables(catalog, schema, tableName));
        views = includeViews ? new TableList(conn.listViews(catalog, schema, tableName)) : new TableList();
      } catch (Exception e) {
        throw new ConnectorException("ListTables", StringUtil.getMessage(e), e);
      }
    }
    // A name that exists only as a view counts as missing when includeViews is false.
    if ((!tables.contains(tableName)) && ((!includeViews) || (!views.contains(tableName)))) {
      throw ErrorFactory.newException("ListTables", "A table could not be found that matches {0}.", new Object[] { tableName });
    }

    if ((tables.contains(tableName)) && (views.contains(tableName))) {
      throw ErrorFactory.newException("ListTables", "Only one table was requested, yet information for multiple tables was returned when searching for {0}", new Object[] { tableName });
    }

    // When the name is found as a table it wins; otherwise the view entry is returned.
    if (tables.contains(tableName)) {
      return tables.get(tableName);
    }
    return views.get(tableName);
  }

  public static Column findColumn(String expr, ColumnSet columns)
    throws ConnectorException
  {
    return findColumn(null, expr, columns);
  }
  /**
   * Looks the column up first by qualifier and name, then by name alone when that finds nothing.
   * Any exception becomes an "Unrecognized column" error naming the qualifier, or the set's first
   * table when the qualifier is empty. A null or empty set returns null without an error.
   */
  public static Column findColumn(String qualifier, String name, ColumnSet columns) throws ConnectorException {
    Column column = null;
    if ((columns != null) && (!columns.isEmpty())) {
      try {
        int col = columns.indexOf(qualifier, null, name, null);
        if (col > -1) {
          column = columns.getColumn(col);
        }

        if (column == null)
          column = columns.findColumn(name);
      }
      catch (Exception e)
      {
        throw ErrorFactory.newException("SQLParser", "Unrecognized column [{0}] in query for table [{1}].", new Object[] { name, StringUtil.defaultIfEmpty(qualifier, columns.getTableName(0)) });
      }
    }

    return column;
  }

  /**
   * Marks the left side as a column reference. It resolves the column through the expression's
   * table qualifier when one is present and fills in the column and its outgoing name. The result
   * type is set to COLUMN even when no column is found; in that case the info carries no column or
   * value.
   */
  public static TypeInfo setColumnInfo(ColumnExpr expr, TypeInfo info, ColumnSet columns, String targetTable)
    throws ConnectorException
  {
    info.setResultType(ResultType.COLUMN);

    ObjectName obj = expr.getQualifier();
    Column column = null;
    if (obj != null) {
      column = findColumn(obj.getTable(), expr.getName(), columns);
    } else {
      column = findColumn(expr.getName(), columns);
    }

    if (column != null) {
      info.setColumn(column);
      // The name is the column's attribute for targetTable when that is non-empty, otherwise the
      // column name. Column "Id" with attribute "api" = "item_id" and targetTable "api" yields
      // "item_id".
      String name = !StringUtil.isNullOrEmpty(targetTable) ? column.getAttribute(targetTable) : "";
      if (StringUtil.isNullOrEmpty(name)) {
        name = column.getName();
      }
      info.setValue(name);
    }
    return info;
  }

  /**
   * Copies the bound parameter's type and string value into the info. STRING, DATETIME, NUMBER and
   * BOOLEAN map to the matching result types. Any other type leaves the result type as it was,
   * except NULL, which sets result type NULL and a null value. The parameter must already be
   * bound, because getValue() is used without a null check.
   */
  public static TypeInfo setParameterInfo(ParamRef paramRef, TypeInfo info)
  {
    ParamValue val = paramRef.getValue();
    if (val.getDataType() == DataType.STRING) {
      info.setResultType(ResultType.STRING);
    }
    if (val.getDataType() == DataType.DATETIME)
      info.setResultType(ResultType.DATETIME);
    else if (val.getDataType() == DataType.NUMBER)
      info.setResultType(ResultType.NUMBER);
    else if (val.getDataType() == DataType.BOOLEAN) {
      info.setResultType(ResultType.BOOLEAN);
    }
    info.setValue(val.getString(null));
    // This check runs after the value is set, so it overrides both the value and any type chosen
    // above.
    if (val.getDataType() == DataType.NULL) {
      info.setResultType(ResultType.NULL);
      info.setValue(null);
    }
    return info;
  }

  /**
   * Evaluates each list item to its string form and marks the info as LIST. An item whose
   * evaluation throws is silently dropped, so the values list can be shorter than the IN list.
   */
  public static TypeInfo setListInfo(ExpressionList list, TypeInfo info)
  {
    List<Object> values = new ArrayList<Object>();
    for (Expression expr : list.getItems())
      try {
        values.add(expr.getValue().getString(""));
      }
      catch (Exception ignored) {
      }
    info.setValues(values);
    info.setResultType(ResultType.LIST);

    return info;
  }

  /**
   * Reads the "connection" and "statement" objects from the context and casts them to
   * HttpConnection and QueryStatement.
   */
  public static boolean needsRefresh(ExecContext context)
    throws ConnectorException
  {
    return needsRefresh((HttpConnection)context.getObject("connection"), (QueryStatement)context.getObject("statement"));
  }

  /**
   * A refresh is needed whenever the connection is streaming, or when the statement requires one.
   * A null statement falls back to the streaming flag alone.
   */
  public static boolean needsRefresh(HttpConnection conn, QueryStatement statement) {
    if (statement != null) {
      return (conn.isStreaming()) || (statement.isRefreshRequired());
    }
    return conn.isStreaming();
  }

  /**
   * Substitutes by primary names with single-quoted values and requires every placeholder to be
   * filled.
   */
  public static String substituteParams(List<Substitution> substitutions, String[] rawColumnValues, boolean requireAllRawColumns)
    throws ConnectorException
  {
    return substituteParams(substitutions, rawColumnValues, true, requireAllRawColumns);
  }

  public static String substituteParams(List<Substitution> substitutions, String[] rawColumnValues, boolean indexesPrimary, boolean requireAllRawColumns) throws ConnectorException {
    return substituteParams(substitutions, rawColumnValues, indexesPrimary, requireAllRawColumns, true);
  }

  /**
   * Adds plain (not uniform) quoting to the overload above.
   */
  public static String substituteParams(List<Substitution> substitutions, String[] rawColumnValues, boolean indexesPrimary, boolean requireAllRawColumns, boolean singleQuoteSubstitutions) throws ConnectorException {
    return substituteParams(substitutions, rawColumnValues, indexesPrimary, requireAllRawColumns, singleQuoteSubstitutions, false);
  }

  /**
   * Picks the first candidate path whose {name} placeholders can all be filled from substitutions
   * and returns it with the values inserted. Candidates with more placeholders are tried first.
   * The rawColumnValues array is reordered in place and, on success, substitutions is cut down to
   * the entries that were not used. When no candidate is fully resolved, the result is the last
   * candidate tried, partly filled, unless requireAllRawColumns sends it to requireParams.
   */
  public static String substituteParams(List<Substitution> substitutions, String[] rawColumnValues, boolean indexesPrimary, boolean requireAllRawColumns, boolean singleQuoteSubstitutions, boolean uniformQuoteSubstitutions) throws ConnectorException {
    String newColumn = "";

    // order the candidates by the number of referenced params, most first
    for (int i = 0; i < rawColumnValues.length; i++)
    {
      // This nested pass swaps whenever a later candidate has more '{' characters, leaving the
      // array sorted by placeholder count, most first. ["/items", "/items/{id}"] becomes
      // ["/items/{id}", "/items"].
      for (int j = i + 1; j < rawColumnValues.length; j++)
      {
        int iCount = 0;
        int jCount = 0;
        for (int n = 0; n < rawColumnValues[i].length(); n++)
          if (rawColumnValues[i].charAt(n) == '{') {
            iCount++;
          }
        for (int n = 0; n < rawColumnValues[j].length(); n++)
          if (rawColumnValues[j].charAt(n) == '{') {
            jCount++;
          }
        if (jCount > iCount)
        {
          String tmp = rawColumnValues[i];
          rawColumnValues[i] = rawColumnValues[j];
          rawColumnValues[j] = tmp;
        }
      }
    }

    for (int i = 0; i < rawColumnValues.length; i++)
    {
      List unreferencedSubstitutions = new ArrayList();
      newColumn = rawColumnValues[i];

      for (int j = 0; j < substitutions.size(); j++) {
        Substitution substitution = substitutions.get(j);

        // indexesPrimary selects whether placeholders are matched against each substitution's name
        // or its altName.
        String key = indexesPrimary ? substitution.name : substitution.altName;

        // Matching is case-insensitive because both the key and the candidate are lower-cased;
        // {ID} in a path matches a substitution named "id". The replacement keeps the candidate's
        // original case around the inserted value.
        String keyReference = "{" + key.toLowerCase() + "}";
        if (newColumn.toLowerCase().contains(keyReference)) {
          // Only the first occurrence of each key is replaced, so a path that repeats {id} keeps
          // its second {id} and then does not count as resolved.
          int keyIndex = newColumn.toLowerCase().indexOf(keyReference);
          String value = substitution.value;
          // With singleSubstitution quoting on, the value goes through StringUtil.quote, or
          // quoteUniform when uniformQuoteSubstitutions is set. With it off, the raw value is
          // inserted.
          if(singleQuoteSubstitutions) {
            if(uniformQuoteSubstitutions)
              value = StringUtil.quoteUniform(value);
            else
              value = StringUtil.quote(value);
          }
          newColumn = newColumn.substring(0, keyIndex) + value + newColumn.substring(keyIndex + keyReference.length());
        }
        else {
          // A substitution that this candidate does not reference is kept, so the caller can apply
          // it elsewhere, for example as a filter.
          unreferencedSubstitutions.add(substitution);
        }
      }

      // A candidate counts as resolved only when neither brace character is left. The loop then
      // stops and substitutions is replaced by the unused entries. For "/items/{id}" with id=5 and
      // no quoting, the result is "/items/5" and substitutions ends up empty.
      if ((newColumn.indexOf('{') == -1) && (newColumn.indexOf('}') == -1)) {
        substitutions.clear();
        substitutions.addAll(unreferencedSubstitutions);
        break;
      }

    }

    // The check needs both brace characters, so a leftover lone brace is returned as it stands
    // rather than reported.
    if ((newColumn.indexOf('{') != -1) && (newColumn.indexOf('}') != -1)) {
      if (requireAllRawColumns) {
        newColumn = requireParams(rawColumnValues);
      }
    }
    return newColumn;
  }

  /**
   * Builds an "At least ... should be specified" message from every candidate's placeholders and
   * throws it as a ConnectorException with code "500". Candidates are walked from last to first:
   * placeholders in one candidate are joined with " and ", and candidates are joined with ", or ".
   * For ["/a/{x}/{y}", "/a/{z}"] the message is "At least Z, or X and Y should be specified in
   * this SQL statement." Returns "" only when no candidate holds a placeholder.
   */
  public static String requireParams(String[] rawColumnValues) throws ConnectorException {
    Boolean foundParam = Boolean.valueOf(false);
    StringBuilder sb = new StringBuilder();
    sb.append("At least ");
    for (int i = rawColumnValues.length - 1; i >= 0; i--) {
      ArrayList referencedColumns = extractBetween(rawColumnValues[i], "{", "}");
      for (int c = 0; (referencedColumns != null) && (c < referencedColumns.size()); c++) {
        foundParam = Boolean.valueOf(true);
        sb.append(((String)referencedColumns.get(c)).toUpperCase());
        if (c < referencedColumns.size() - 1) {
          sb.append(" and ");
        }
      }
      if (i > 0) {
        sb.append(", or ");
      }
    }
    sb.append(" should be specified in this SQL statement.");
    if (foundParam.booleanValue()) {
      throw new ConnectorException("500", sb.toString());
    }
    return "";
  }

  /**
   * Returns every substring between a start pattern and the next end pattern, scanning left to
   * right. "{a}x{b}" gives ["a", "b"]. Scanning stops at a start pattern that has no end after it.
   * Null or empty input, or empty patterns, return null rather than an empty list.
   */
  private static ArrayList<String> extractBetween(String value, String startPattern, String endPattern)
  {
    ArrayList results = null;
    if ((StringUtil.isNullOrEmpty(value)) || (StringUtil.isNullOrEmpty(startPattern)) || (StringUtil.isNullOrEmpty(endPattern))) {
      return results;
    }

    results = new ArrayList();
    int index = 0;
    int lastIndex = 0;
    while ((index > -1) && (lastIndex > -1)) {
      index = value.indexOf(startPattern, lastIndex);
      if (index > -1) {
        // The next search starts at the previous end position. For single-character patterns like
        // "{" and "}", that end can never be read again as a start.
        lastIndex = value.indexOf(endPattern, index);
        if (lastIndex > -1)
          results.add(value.substring(index + startPattern.length(), lastIndex));
        else {
          return results;
        }
      }
      else
      {
        return results;
      }
    }

    return results;
  }

  /**
   * Fills the two type infos for a comparison between a column and a bound parameter, or a column
   * and an IN list. When the parameter comes first, the column still goes into leftTypeInfo and
   * the parameter into rightTypeInfo. Returns true only when both infos end up with a result type
   * other than UNKNOWN. Any other comparison shape leaves the infos as the caller passed them.
   */
  public static boolean bindComparison(Comparison c, TypeInfo leftTypeInfo, TypeInfo rightTypeInfo, ColumnSet columns, Operator operator, String targetTable)
    throws ConnectorException
  {
    if ((c.getLeft() instanceof ColumnExpr)) {
      if ((c.getRight() instanceof ParamRef)) {
        setColumnInfo((ColumnExpr)c.getLeft(), leftTypeInfo, columns, targetTable);
        setParameterInfo((ParamRef)c.getRight(), rightTypeInfo);
      }
      else if ((c.getRight() instanceof ExpressionList)) {
        setColumnInfo((ColumnExpr)c.getLeft(), leftTypeInfo, columns, targetTable);
        setListInfo((ExpressionList)c.getRight(), rightTypeInfo);
      }
    }
    else if ((c.getRight() instanceof ColumnExpr)) {
      if ((c.getLeft() instanceof ParamRef)) {
        setColumnInfo((ColumnExpr)c.getRight(), leftTypeInfo, columns, targetTable);
        setParameterInfo((ParamRef)c.getLeft(), rightTypeInfo);

        invertOperator(operator);
      }
    }

    boolean canBind = leftTypeInfo.getResultType() != ResultType.UNKNOWN;
    canBind = canBind && rightTypeInfo.getResultType() != ResultType.UNKNOWN;
    return canBind;
  }

  /**
   * Returns the upper-case name of each listed statement type. A null type, or any type not
   * listed, gives "".
   */
  public static String getStatementTypeName(StatementType type)
  {
    if (type == StatementType.UNPARSED)
      return "UNPARSED";
    if (type == StatementType.SELECT)
      return "SELECT";
    if (type == StatementType.SELECTINTO)
      return "SELECTINTO";
    if (type == StatementType.DELETE)
      return "DELETE";
    if (type == StatementType.INSERT)
      return "INSERT";
    if (type == StatementType.UPSERT)
      return "UPSERT";
    if (type == StatementType.UPDATE)
      return "UPDATE";
    if (type == StatementType.CACHE)
      return "CACHE";
    if (type == StatementType.CHECKCACHE)
      return "CHECKCACHE";
    if (type == StatementType.REPLICATE)
      return "REPLICATE";
    if (type == StatementType.KILL)
      return "KILL";
    if (type == StatementType.GETDELETED)
      return "GETDELETED";
    if (type == StatementType.METAQUERY)
      return "METAQUERY";
    if (type == StatementType.MEMORYQUERY)
      return "MEMORYQUERY";
    if (type == StatementType.LOADMEMORYQUERY)
      return "LOADMEMORYQUERY";
    if (type == StatementType.QUERYCACHE)
      return "QUERYCACHE";
    if (type == StatementType.RESET)
      return "RESET";
    if (type == StatementType.EXEC)
      return "EXEC";
    if (type == StatementType.CALL)
      return "CALL";
    if (type == StatementType.CREATE)
      return "CREATE";
    if (type == StatementType.DROP)
      return "DROP";
    if (type == StatementType.COMMIT)
      return "COMMIT";
    if (type == StatementType.XML)
      return "XML";
    if (type == StatementType.ALTERTABLE)
      return "ALTERTABLE";
    if (type == StatementType.UNKNOWN)
      return "UNKNOWN";
    if (type == StatementType.SP) {
      return "SP";
    }
    return "";
  }

  /**
   * Gives the operator that keeps a comparison true when its operands are swapped, so 5 < x
   * becomes x > 5. Symmetric and unlisted operators, such as '=', are returned unchanged.
   */
  public static Operator invertOperator(Operator operator) {
    if (operator == Operator.BIGGER)
      return Operator.SMALLER;

    if (operator == Operator.SMALLER)
      return Operator.BIGGER;

    if (operator == Operator.BIGGER_EQUAL) {
      return Operator.SMALLER_EQUAL;
    }

    if (operator == Operator.SMALLER_EQUAL)
      return Operator.BIGGER_EQUAL;
    return operator;
  }

  /**
   * Recursively gathers the bound string values of "column IN (...)" comparisons on inColumn,
   * compared without case, descending both AND and OR nodes. Only parameter-reference items count;
   * literal constants in the list are ignored. Values are stored with single quotes doubled, and
   * duplicates and null values are skipped, so "O'Brien" is added once as "O''Brien".
   */
  public static void collectInValues(Expression where, List<String> values, String inColumn)
  {
    if ((where instanceof BinaryCondition)) {
      BinaryCondition bc = (BinaryCondition)where;
      collectInValues(bc.getLeft(), values, inColumn);
      collectInValues(bc.getRight(), values, inColumn);
    }
    else if ((where instanceof Comparison)) {
      Comparison comparison = (Comparison)where;
      if ((comparison.getLeft() instanceof ColumnExpr))
      {
        if (StringUtil.equalsIgnoreCase(((ColumnExpr)comparison.getLeft()).getName(), inColumn))
        {
          if ((comparison.getRight() instanceof ExpressionList))
          {
            if (comparison.getOperator() == Operator.IN)
            {
              ExpressionList exprList = (ExpressionList)comparison.getRight();
              Expression[] exprs = exprList.getItems();
              for (Expression expr : exprs) {
                if ((expr instanceof ParamRef)) {
                  ParamRef pRef = (ParamRef)expr;
                  String val = pRef.getValue().getString(null);
                  if ((val != null) && (!values.contains(escapeSqlString(val)))) {
                    values.add(escapeSqlString(val));
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Works like collectInValues, but each value is wrapped in single quotes and joined with commas
   * into strings of at most batchSize items. With batchSize 2 and values a, b, c, the list
   * receives "'a','b'" and then "'c'". Duplicates are removed only within a batch, so the same
   * value can appear in two batches.
   */
  public static void collectInValuesBatched(Expression where, List<String> values, String inColumn, int batchSize)
  {
    if ((where instanceof BinaryCondition)) {
      BinaryCondition bc = (BinaryCondition)where;
      collectInValuesBatched(bc.getLeft(), values, inColumn, batchSize);
      collectInValuesBatched(bc.getRight(), values, inColumn, batchSize);
    }
    else if ((where instanceof Comparison)) {
      Comparison comparison = (Comparison)where;
      if ((comparison.getLeft() instanceof ColumnExpr) && 
        (StringUtil.equalsIgnoreCase(((ColumnExpr)comparison.getLeft()).getName(), inColumn)))
        if ((comparison.getRight() instanceof ExpressionList)) {
          if (comparison.getOperator() == Operator.IN) {
            ExpressionList exprList = (ExpressionList)comparison.getRight();
            Expression[] exprs = exprList.getItems();
            List batch = new ArrayList();
            for (Expression expr : exprs)
              if ((expr instanceof ParamRef)) {
                ParamRef pRef = (ParamRef)expr;
                String val = pRef.getValue().getString(null);
                if ((val != null) && (!batch.contains("'" + escapeSqlString(val) + "'"))) {
                  batch.add("'" + escapeSqlString(val) + "'");
                }
                // The size check runs after every parameter item, including ones with a null
                // value, and a full batch is flushed before the next item is read.
                if (batch.size() == batchSize) {
                  values.add(StringUtil.join(",", StringUtil.toArray(batch)));
                  batch.clear();
                }
              }
            // Flushes the last, partly filled batch so that no collected value is lost.
            if (batch.size() > 0)
              values.add(StringUtil.join(",", StringUtil.toArray(batch)));
          }
        }
    }
  }

  /**
   * Doubles every single quote so the value can sit inside a single-quoted SQL literal; null
   * passes through.
   */
  public static String escapeSqlString(String str) {
    if (str == null) {
      return null;
    }
    return StringUtil.replace(str, "'", "''");
  }

  public static String findEqualityValue(Expression expr, String matchColumn)
  {
    String value = null;
    if(expr == null) return value;
    if ((expr instanceof BinaryCondition)) {
      BinaryCondition bc = (BinaryCondition)expr;
      if (bc.getLogicOperator() == LogicOp.And) {
        value = findEqualityValue(bc.getLeft(), matchColumn);
        if (value == null)
          value = findEqualityValue(bc.getRight(), matchColumn);
      }
    }
    else if ((expr instanceof Comparison)) {
      Comparison comparison = (Comparison)expr;

      // Both orderings require '=' and a bound parameter on the other side; a literal constant
      // there does not count as a match.
      if ((comparison.getOperator() == Operator.EQUAL) && ((comparison.getLeft() instanceof ColumnExpr)) && (StringUtil.equalsIgnoreCase(((ColumnExpr)comparison.getLeft()).getName(), matchColumn))
          && (comparison.getRight() instanceof ParamRef))
      {
        value = ((ParamRef)comparison.getRight()).getValue().getString(null);
      }
      else if ((comparison.getOperator() == Operator.EQUAL) && ((comparison.getRight() instanceof ColumnExpr)) && (StringUtil.equalsIgnoreCase(((ColumnExpr)comparison.getRight()).getName(), matchColumn))
          && (comparison.getLeft() instanceof ParamRef))
      {
        value = ((ParamRef)comparison.getLeft()).getValue().getString(null);
      }
    }
    return value;
  }

  /**
   * Writes the batch's values, keyed by Integer index, into rowData. When the batch is not empty,
   * rowData is first padded with nulls up to the number of mapped columns. An index inside the
   * padded size replaces the slot; a larger index is inserted and shifts later entries.
   * Vector.add(index, value) throws when index is beyond the current size.
   */
  public static void mergeIndexedValues(HashMap columnIndexes, Vector rowData, Hashtable insertionBatch) throws ConnectorException
  {
    while ((columnIndexes.size() > rowData.size()) && (insertionBatch.size() > 0))
    {
      rowData.add(null);
    }
    Enumeration e = insertionBatch.keys();
    while (e.hasMoreElements()) {
      Integer i = (Integer)e.nextElement();

      if (rowData.size() >= i.intValue() + 1)
        rowData.set(i, insertionBatch.get(i));
      else {
        rowData.add(i.intValue(), insertionBatch.get(i));
      }
    }
  }

  /**
   * Renames keys with lower-casing of the foreign names turned on.
   */
  public static void mapColumnNames(HashMap columnIndexes, ColumnSet columns, String alias)
  {
    mapColumnNames(columnIndexes, columns, alias, true);
  }

  /**
   * Renames columnIndexes keys from each column's foreign name (its attribute for alias, with '/'
   * replaced by '_') to the column's lower-cased name, keeping the same index. Attribute
   * "owner/name" with entry owner_name -> 3 and column "OwnerName" becomes ownername -> 3. Columns
   * without the attribute, or whose foreign name is not a key, are left alone.
   */
  public static void mapColumnNames(HashMap columnIndexes, ColumnSet columns, String alias, boolean shouldLowerCase) {
    Hashtable resolvedColumns = new Hashtable();
    List updatedKeys = new ArrayList();

    for (Column column : columns.getColumns())
    {
      String name = column.getName();
      String lowerCasedName = name.toLowerCase();
      String foreignName = StringUtil.replace(column.getAttribute(alias), "/", "_");
      if (!StringUtil.isNullOrEmpty(foreignName))
      {
        if (shouldLowerCase) foreignName = foreignName.toLowerCase();

        if (columnIndexes.containsKey(foreignName))
        {
          Integer index = (Integer)columnIndexes.get(foreignName);

          // When the lower-case name is already a key, or this index was already renamed by
          // another column, the foreign key is kept. The lower-case name is then added as an extra
          // alias instead of replacing the foreign key.
          if ((columnIndexes.containsKey(lowerCasedName)) || (updatedKeys.contains(index)))
          {
            resolvedColumns.put(lowerCasedName, index);
          }
          else
          {
            columnIndexes.remove(foreignName);
            columnIndexes.put(lowerCasedName, index);
            updatedKeys.add(index);
          }
        }
      }
    }

    // Aliases are added only after the loop, so they cannot change the containsKey checks for
    // later columns while the loop runs.
    Enumeration resolvedEnum = resolvedColumns.keys();
    while (resolvedEnum.hasMoreElements()) {
      String name = (String)resolvedEnum.nextElement();
      columnIndexes.put(name, resolvedColumns.get(name));
    }
  }

  /**
   * Appends an index for each column whose attribute under targetTable parses as true and that has
   * a non-empty equality value in the criterion's condition. The value is cached under that index.
   * New indexes start at the current map size, so a map of 4 entries with two qualifying columns
   * gains indexes 4 and 5.
   */
  public static void mapColumnIndexes(HashMap columnIndexes, ColumnSet columns, Criterion criterion, Hashtable cachedRowValues, String targetTable)
    throws ConnectorException
  {
    Integer columnIndex = Integer.valueOf(columnIndexes.size());

    for (Column column : columns.getColumns())
    {
      String name = column.getName();
      String value = findEqualityValue(criterion.getCondition(), name);

      if ((StringUtil.parseBoolean(column.getAttribute(targetTable), false)) && (!StringUtil.isNullOrEmpty(value)))
      {
        columnIndexes.put(name.toLowerCase(), columnIndex);
        cachedRowValues.put(columnIndex, value);
        columnIndex = Integer.valueOf(columnIndex.intValue() + 1);
      }
    }
  }

  /**
   * Sends rowsToReturn to the result builder's sink. The given columns are appended to the
   * builder's own column list, which is changed in place. Each row's values are read by column
   * name, and missing names become null. With no result columns, a single 32-character VARCHAR
   * "id" column is used.
   */
  public static void populateRows(Column[] resultColumns, ResultBuilder resultBuilder, Vector<ConnProps> rowsToReturn)
    throws ConnectorException
  {
    if ((resultColumns == null) || (resultColumns.length == 0)) {
      resultColumns = new Column[1];
      resultColumns[0] = new Column("id", Types.VARCHAR, 32);
    }

    List columns = resultBuilder.getColumns();
    for (Column column : resultColumns) {
      columns.add(column);
    }
    RowSink rSink = resultBuilder.getRowSink();
    // The sink learns the full column list before any row is added, so every row vector has one
    // value per column in that same order.
    rSink.setColumns((Column[])columns.toArray(new Column[0]));

    int columnsCount = columns.size();
    for (ConnProps row : rowsToReturn)
    {
      Vector values = new Vector(columnsCount);
      for (Column column : (List<Column>) columns)
      {
        String val;
        if ((val = row.get(column.getName())) == null) {
          val = null;
        }
        
        //special preprocessing of columns in some instances
        String columnName = column.getName();
        // An "AffectedRows" column always gets "1" or "0" from the row's status, whatever value
        // the row holds under that name. It is "1" only when Success parses true (or is absent,
        // since the default is true) and ErrorMessage, ErrorStatusCode and ErrorDescription are
        // all empty.
        if(columnName.equals("AffectedRows")){
          boolean isSuccess = StringUtil.parseBoolean(row.get("Success"), true) && StringUtil.isNullOrEmpty(row.get("ErrorMessage"))
                               && StringUtil.isNullOrEmpty(row.get("ErrorStatusCode")) && StringUtil.isNullOrEmpty(row.get("ErrorDescription"));
          val = !isSuccess ? "0" : "1"; 
        }

        values.add(val);
      }
      try {
        rSink.addRow(values);
      } catch (Exception e) {
        // A failure while adding a row stops the remaining rows and is rewrapped with its message
        // and cause; rows added earlier stay in the sink.
        throw new ConnectorException("", ErrorMessages.getMessage(e), e);
      }
    }
  }

  /**
   * True when the criterion is one of the four listed kinds and its value, count, limit or column
   * is set; any other criterion gives false.
   */
  public static boolean hasBoundValue(Criterion criterion) {
    if ((criterion instanceof ValueCriterion) && ((ValueCriterion)criterion).getValue() != null) {
      return true;
    }
    if ((criterion instanceof CountCriterion) && ((CountCriterion)criterion).getCount() != null) {
      return true;
    }
    if ((criterion instanceof LimitCriterion) && ((LimitCriterion)criterion).getLimit() != null) {
      return true;
    }
    if ((criterion instanceof ColumnCriterion) && ((ColumnCriterion)criterion).getColumn() != null)
      return true;
    return false;
  }

  /**
   * Caching is off when the query asks for no cache. It is also off when the query has no parsed
   * statement and is not streamed; a streamed query without a statement keeps caching on.
   */
  public static boolean isCacheDisabled(QueryPlan plan, HttpConnection conn) {
    boolean streamingQuery = isStreamedQuery(conn, plan);
    boolean disabled = plan.getQuery().isNoCache();
    if (!disabled) {
      disabled = (!streamingQuery) && (plan.getQuery().getStatement() == null);
    }
    return disabled;
  }

  /**
   * A query counts as streamed only in plan mode 1, and then only when the connection streams or
   * the statement is a KeyBuilderHolder.
   */
  public static boolean isStreamedQuery(HttpConnection conn, QueryPlan plan) {
    return (plan.getMode() == 1) && ((conn.isStreaming()) || ((plan.getQuery().getStatement() instanceof KeyBuilderHolder)));
  }

  /**
   * Reads the configured list from ReplicateTimeCheckColumns ("" when unset) and the defaults from
   * the ReplicationTimeCheckColumns setting, joined with commas. HTTP connections supply the
   * setting themselves; other connections use ConnectionDefaults.
   */
  public static String[] getReplicationCheckColumns(Connection conn, ObjectName obj, Logger logger)
  {
    String replicationCheckColumns = StringUtil.defaultIfEmpty(conn.getProperty("ReplicateTimeCheckColumns"), "");
    String defaultReplicationCheckColumns = StringUtil.join(",", conn instanceof HttpConnection ? ((HttpConnection)conn).getSettingValues(ConnectionSetting.ReplicationTimeCheckColumns, new String[] { "" }) : ConnectionDefaults.instance.getSettingValues(ConnectionSetting.ReplicationTimeCheckColumns, new String[] { "" }));

    return getReplicationCheckColumns(conn, obj, logger, replicationCheckColumns, defaultReplicationCheckColumns);
  }

  /**
   * Resolves the check columns for one table. A missing catalog or schema on the object name is
   * taken from the connection. Configured columns come first, then defaults, so a column can
   * appear twice.
   */
  public static String[] getReplicationCheckColumns(Connection conn, ObjectName obj, Logger logger, String replicationCheckColumns, String defaultReplicationCheckColumns) {
    String catalog = obj.getCatalog();
    if (catalog == null) {
      catalog = conn.getCatalog();
    }

    String schema = obj.getSchema();
    if (schema == null) {
      schema = conn.getSchema();
    }
    String table = obj.getTable();
    List keyColumns = new ArrayList();
    try {
      List configuredColumns = parseKeyColumns(replicationCheckColumns, catalog, schema, table, ',');
      List defaultColumns = parseKeyColumns(defaultReplicationCheckColumns, catalog, schema, table, ',');
      // Both lists are parsed before either is added, so a parse error in either one leaves the
      // result empty. Such an error is logged as a warning when a logger exists, and never thrown.
      keyColumns.addAll(configuredColumns);
      keyColumns.addAll(defaultColumns);
    }
    catch (Exception e)
    {
      if (logger != null) {
        logger.log(2, LogLevel.REPLICATION_WARNING, Messages.localize("Warning: {0}", new Object[] { StringUtil.getMessage(e) }));
      }
    }

    return (String[])keyColumns.toArray(new String[keyColumns.size()]);
  }

  /**
   * Parses a separator-delimited list of bare column names and "table=col1;col2" entries. When an
   * entry matches the table, its columns are returned, split on ';'. Otherwise all bare names are
   * returned. For "Id,Orders=OrderId;Updated", table Orders gives ["OrderId", "Updated"], while
   * any other table gives ["Id"].
   */
  public static List<String> parseKeyColumns(String rawColumnArg, String catalog, String schema, String table, char separator)
    throws Exception
  {
    TokenReader st = new TokenReader(rawColumnArg);
    // Lenient reading with a caller-chosen separator lets the ';' inside an entry's value stay
    // part of that value instead of ending the token.
    st.setLenient(true);
    st.setSeparator(separator);

    Token token = st.next();

    List defaultKeyColumns = new ArrayList();
    java.util.Hashtable keys = new java.util.Hashtable();
    KeyBuilder builder = KeyBuilder.getInstance();
    while (token != null) {
      if (token.value == null) {
        defaultKeyColumns.add(token.name);
      }
      else {
        ObjectName obj = NameParser.parseObjectName(new SqlTokenizer(token.name));
        // Entry names are parsed as SQL object names and keyed by their normalized
        // catalog.schema.table form, so "dbo.Orders" and a differently cased spelling of it can
        // share one key. A later entry with the same key replaces an earlier one.
        keys.put(StringUtil.normalizeKey(builder.build(new ObjectName(obj.getCatalog(), obj.getSchema(), obj.getTable()))), token.value);
      }

      token = st.next();
    }

    // try the fully qualified name first, then schema.table, then the table alone
    String matchingKey = StringUtil.normalizeKey(builder.build(new ObjectName(catalog, schema, table)));

    boolean matchFound = false;
    if (keys.containsKey(matchingKey)) {
      matchFound = true;
    }
    if (!matchFound) {
      matchingKey = StringUtil.normalizeKey(builder.build(new ObjectName(null, schema, table)));
      if (keys.containsKey(matchingKey)) {
        matchFound = true;
      }
    }
    if (!matchFound) {
      matchingKey = StringUtil.normalizeKey(builder.build(new ObjectName(table)));
      if (keys.containsKey(matchingKey)) {
        matchFound = true;
      }
    }
    // The lookup tries the fully qualified name, then schema.table, then the table alone, and
    // keeps the first key found. A table-only entry therefore applies in every schema.
    if (matchFound)
    {
      List keyColumns = new ArrayList();
      String value = (String)keys.get(matchingKey);
      if (value.contains(";")) {
        String[] values = StringUtil.splitTrimmedBy(value, true, ";");
        if (values != null) {
          for (int i = 0; i < values.length; i++)
            keyColumns.add(values[i]);
        }
      }
      else {
        keyColumns.add(value);
      }
      return keyColumns;
    }

    return defaultKeyColumns;
  }

  /**
   * Checks whether comparison appears in a comma list of operator symbols or names. An empty list
   * means every operator is allowed and returns true. "=, IN" allows IN but not LIKE. An
   * unrecognized entry maps to CUSTOM, so it allows CUSTOM comparisons.
   */
  public static boolean containsOperator(String opsString, Operator comparison) {
    if (StringUtil.isNullOrEmpty(opsString))
      return true;
    String[] ops = StringUtil.splitTrimmed(opsString, true, ',');

    for (String op : ops) {
      if (toOperator(op) == comparison)
        return true;
    }
    return false;
  }

  /**
   * Maps an operator symbol or name, compared without case, to its Operator. Two-word operators
   * must be written with an underscore, as NOT_IN and IS_NOT. Anything else, including null, gives
   * CUSTOM.
   */
  public static Operator toOperator(String op) {
    if (StringUtil.equalsIgnoreCase(op, "<"))
      return Operator.SMALLER;
    if (StringUtil.equalsIgnoreCase(op, "<="))
      return Operator.SMALLER_EQUAL;
    if (StringUtil.equalsIgnoreCase(op, "="))
      return Operator.EQUAL;
    if (StringUtil.equalsIgnoreCase(op, ">="))
      return Operator.BIGGER_EQUAL;
    if (StringUtil.equalsIgnoreCase(op, ">"))
      return Operator.BIGGER;
    if (StringUtil.equalsIgnoreCase(op, "!="))
      return Operator.NOT_EQUAL;
    if (StringUtil.equalsIgnoreCase(op, "LIKE"))
      return Operator.LIKE;
    if (StringUtil.equalsIgnoreCase(op, "NOT_IN"))
      return Operator.NOT_IN;
    if (StringUtil.equalsIgnoreCase(op, "CONTAINS"))
      return Operator.CONTAINS;
    if (StringUtil.equalsIgnoreCase(op, "IN"))
      return Operator.IN;
    if (StringUtil.equalsIgnoreCase(op, "IS"))
      return Operator.IS;
    if (StringUtil.equalsIgnoreCase(op, "IS_NOT")) {
      return Operator.IS_NOT;
    }
    return Operator.CUSTOM;
  }

  /**
   * Maps a single lower-case flag name, matched exactly and with case, to its bit value; each name
   * other than "all" gives a distinct power of two. "all" gives -1, which has every bit set. A
   * null, empty or unknown name, or a combined list such as "insert,update", returns defaultFlags.
   */
  public static int parseFlags(String flagsArg, int defaultFlags) {
    if (StringUtil.isNullOrEmpty(flagsArg))
      return defaultFlags;
    if ("all".equals(flagsArg))
      return -1;
    if ("ddl".equals(flagsArg))
      return 1;
    if ("insert".equals(flagsArg))
      return 2;
    if ("update".equals(flagsArg))
      return 4;
    if ("upsert".equals(flagsArg))
      return 8;
    if ("delete".equals(flagsArg))
      return 16;
    if ("execute".equals(flagsArg))
      return 32;
    if ("replicate".equals(flagsArg))
      return 64;
    if ("cache".equals(flagsArg))
      return 128;
    if ("sysconnectionprops".equals(flagsArg))
      return 256;
    if ("selectinto".equals(flagsArg))
      return 512;
    if ("loggingtofile".equals(flagsArg))
      return 1024;
    if ("createschema".equals(flagsArg))
      return 2048;
    if ("localviewddl".equals(flagsArg))
      return 4096;
    if ("diskio".equals(flagsArg)) {
      return 8192;
    }
    return defaultFlags;
  }

  public static boolean isTableRequest(ExecContext context) throws ConnectorException {
    return hasTableType(context, "TABLE");
  }

  /**
   * Without any TableType values in the context, all types are accepted and the result is true.
   * Otherwise the result is true only when one of the values equals tableType, compared without
   * case.
   */
  public static boolean hasTableType(ExecContext context, String tableType) throws ConnectorException {
    boolean includeTables = false;
    int tableTypeCount = context.getCount("TableType");
    if (tableTypeCount > 0)
    {
      for (int i = 0; i < tableTypeCount; i++)
      {
        String type = context.getValue("TableType", i);
        if (!StringUtil.equalsIgnoreCase(tableType, type))
        {
          continue;
        }

        return true;
      }
    }
    else
    {
      includeTables = true;
    }

    return includeTables;
  }

  /**
   * Builds index rows for the table's primary-key columns, using a keys-only column listing
   * without hidden columns or details. All key columns share one name from getIndexName, and each
   * gets the next ordinal from 0. Two key columns on table T give T_PRIMARYKEY_INDEX at positions
   * 0 and 1.
   */
  public static ColumnInfo[] getIndexInfo(HttpConnection conn, String catalog, String schema, String table)
    throws Exception
  {
    ColumnOptions options = new ColumnOptions();
    options.keysOnly = true;
    options.includeHidden = false;
    options.includeDetails = false;

    Column[] columns = conn.getColumnsWithOptions(catalog, schema, table, options);

    ColumnInfoList indexColumns = new ColumnInfoList();
    Hashtable existingIndexes = new Hashtable();

    for (int i = 0; i < columns.length; i++) {
      Column column = columns[i];

      if (column.isPrimaryKey()) {
        String indexName = getIndexName(column);
        int ordinalPosition = 0;
        // existingIndexes holds the last ordinal used per index name, so each further column on
        // the same index gets one more.
        if (existingIndexes.containsKey(indexName)) {
          ordinalPosition = ((Integer)existingIndexes.get(indexName)).intValue() + 1;
        }
        existingIndexes.put(indexName, Integer.valueOf(ordinalPosition));
        indexColumns.add(new ColumnInfo(column.getCatalog(), column.getSchema(), column.getTable(), 
          indexName, column.getName(), true, true, 3, "A", 
          ordinalPosition, null));
      }
    }

    return indexColumns.toArray();
  }

  /**
   * Builds the HTTP configuration with custom headers included.
   */
  public static HttpConfig buildHttpConfig(HttpConnection conn) throws ConnectorException {
    return buildHttpConfig(conn, true);
  }

  /**
   * Translates the connection's properties into an HttpConfig for one connection. It throws when
   * the url lacks an http or https scheme, and when an intconfig entry is empty.
   * AlwaysFireStartTransfer is always added, true unless the property parses false. Custom headers
   * are skipped when includeHeaders is false. Logging settings are applied only when Verbosity is
   * set.
   */
  public static HttpConfig buildHttpConfig(HttpConnection conn, boolean includeHeaders) throws ConnectorException {
    HttpConfig httpConfig = new HttpConfig();
    // Keep-alive is on unless UseHTTPKeepAlive parses as false; a missing or empty property keeps
    // the default of true.
    httpConfig.setKeepAlive(StringUtil.parseBoolean(conn.getProperty("UseHTTPKeepAlive"), true)); //default to true

    //sets the api url
    String apiURL = "";
    apiURL = conn.getProperty("url");
    if(!StringUtil.isNullOrEmpty(apiURL)){
      if(!apiURL.toLowerCase().startsWith("http://") &&
            !apiURL.toLowerCase().startsWith("https://"))
        throw HttpErrorFactory.newException("HttpException", "The url must begin with http:// or https://", new Object[0]);
      httpConfig.setUrl(apiURL);
    }

    // Initialize HttpConfig properties
    httpConfig.setProductName(conn.getProductName());
    httpConfig.setProductVersion(conn.getProductVersion());
    httpConfig.setSettings(SettingsFactory.create(conn));
    // A missing or unparsable Timeout keeps HttpConfig's own default; proxy and firewall ports
    // below fall back to 0 the same way.
    httpConfig.setTimeout(StringUtil.toInt(conn.getProperty("Timeout"), httpConfig.getTimeout()));
    //proxy settings
    httpConfig.setProxyServer(conn.getProperty("ProxyServer"));
    httpConfig.setProxyAutoDetect(conn.getProperty("ProxyAutoDetect"));
    httpConfig.setProxyPort(StringUtil.toInt(conn.getProperty("ProxyPort"), 0));
    httpConfig.setProxyUser(conn.getProperty("ProxyUser"));
    httpConfig.setProxyPassword(conn.getProperty("ProxyPassword"));
    httpConfig.setProxySslType(StringUtil.defaultIfEmpty(conn.getProperty("ProxySSLType"), "auto"));
    httpConfig.setProxyAuthScheme(conn.getProperty("ProxyAuthScheme"));
    httpConfig.setProxyExceptions(conn.getProperty("ProxyExceptions"));
    //firewall
    httpConfig.setFirewallServer(conn.getProperty("FirewallServer"));
    httpConfig.setFirewallPort(StringUtil.toInt(conn.getProperty("FirewallPort"), 0));
    httpConfig.setFirewallUser(conn.getProperty("FirewallUser"));
    httpConfig.setFirewallPassword(conn.getProperty("FirewallPassword"));
    httpConfig.setFirewallType(StringUtil.defaultIfEmpty(conn.getProperty("FirewallType"), ""));
    //Server SSL certificate
    String apiSSLCertFolder = conn.getProperty("SSLServerCert");
    // SSLServerCert takes precedence over SSLCert, the same order setConnectionProperties uses.
    if(StringUtil.isNullOrEmpty(apiSSLCertFolder))
      apiSSLCertFolder = conn.getProperty("SSLCert");
    httpConfig.setSslServerCert(apiSSLCertFolder);
    //User provided client certificates
    httpConfig.setSslClientCert(conn.getProperty("SSLClientCert"));
    httpConfig.setSslClientCertPassword(conn.getProperty("SSLClientCertPassword"));
    // A missing client certificate subject defaults to "*".
    httpConfig.setSslClientCertSubject(StringUtil.isNullOrEmpty(conn.getProperty("SSLClientCertSubject")) ? "*" : conn.getProperty("SSLClientCertSubject"));
    httpConfig.setSslClientCertType(conn.getProperty("SSLClientCertType"));
    //http version
    httpConfig.setHttpVersion(conn.getProperty("httpverion"));
    if(conn.getSetting(ConnectionSetting.HttpInBufferSize) != null) {
        httpConfig.setInBufferSize(((Integer)conn.getSetting(ConnectionSetting.HttpInBufferSize)).intValue());
    }
    
    //local host address
    httpConfig.setLocalHost(conn.getProperty( "localhost"));
    httpConfig.setUserAgent(conn.getProperty("UserAgent"));
    // Each comma-separated status code is parsed to an int; the same conversion is used for
    // KeyNotFoundStatusCodes below.
    if(!StringUtil.isNullOrEmpty(conn.getProperty("RetryStatusCodes"))){
        String csvStatusCodes = conn.getProperty("RetryStatusCodes");
        String[] statusArr = StringUtil.splitBy(csvStatusCodes, ",");
        int[] statusIntArr = new int[statusArr.length];
        for(int i = 0; i < statusArr.length; i++)
          statusIntArr[i] = StringUtil.parseInteger(statusArr[i]);
        httpConfig.setRetryStatusCodes(statusIntArr);
    }
    if(!StringUtil.isNullOrEmpty(conn.getProperty("KeyNotFoundStatusCodes"))){
        String csvStatusCodes = conn.getProperty("KeyNotFoundStatusCodes");
        String[] statusArr = StringUtil.splitBy(csvStatusCodes, ",");
        int[] statusIntArr = new int[statusArr.length];
        for(int i = 0; i < statusArr.length; i++)
          statusIntArr[i] = StringUtil.parseInteger(statusArr[i]);
        httpConfig.setKeyNotFoundStatusCodes(statusIntArr);
    }
    if(!StringUtil.isNullOrEmpty(conn.getProperty("PlatformErrors"))) {
        String csvErrorCodes = conn.getProperty("PlatformErrors");
        String[] platformErrorArr = StringUtil.splitBy(csvErrorCodes, ",");
        httpConfig.setPlatformErrors(platformErrorArr);
    }

    // Headers are parsed by the same rules as in setConnectionProperties: an escaped CRLF becomes
    // a newline, the colon must not come first and must be followed by text, and one space after
    // the colon is dropped.
    if(!StringUtil.isNullOrEmpty(conn.getProperty("customheaders")) && includeHeaders){
        String delimitedHeadersList = conn.getProperty("customheaders");
        String[] headerList = StringUtil.split(StringUtil.replace(delimitedHeadersList, "\\r\\n", "\n"), '\n');
        for(int headerCount = 0; headerCount < headerList.length; headerCount++){
            headerList[headerCount] = headerList[headerCount].replace("\r", ""); //carriage return free header text
            int separatorIndex = headerList[headerCount].indexOf(':'); //split on the colon character
            if(separatorIndex > 0 && headerList[headerCount].length() > separatorIndex + 1){
                String headerName = headerList[headerCount].substring(0, separatorIndex); //header name
                if(headerList[headerCount].charAt(separatorIndex + 1) == ' ')
                    separatorIndex++;
                String headerVal = headerList[headerCount].substring(separatorIndex + 1); //header value
                httpConfig.addHeader(headerName, headerVal);
            }
        }
    }
    
    if(!StringUtil.isNullOrEmpty(conn.getProperty("charset")))
        httpConfig.setCharset(conn.getProperty("charset"));

    //whether permitted to retry on any common error or not
    if(!StringUtil.isNullOrEmpty(conn.getProperty("retryoncommonerror")))
      httpConfig.setRetryOnCommonError(StringUtil.parseBoolean(conn.getProperty("retryoncommonerror"), true));
    
    //platform errors flag
    if(!StringUtil.isNullOrEmpty(conn.getProperty("platformerrors")))
      httpConfig.setSurfacePlatformErrors(StringUtil.parseBooleanStrict(conn.getProperty("platformerrors"), true));
    
    //URL-encode sensitive filter attribute values
    if(!StringUtil.isNullOrEmpty(conn.getProperty("encodingsensitiveattributes")))
      httpConfig.setEncodeSensitiveAttributes(StringUtil.parseBoolean(conn.getProperty("encodingsensitiveattributes"), false));
    
    //URL-encode posted raw data
    if(!StringUtil.isNullOrEmpty(conn.getProperty("encodingsensitivepostdata")))
      httpConfig.setEncodeSensitivePostData(StringUtil.parseBoolean(conn.getProperty("encodingsensitivepostdata"), false));
    
    //allows us to specify a test data file
    httpConfig.setTestFile(conn.getProperty("HTTPTestFile"));
    httpConfig.setTestFileIsByteData(StringUtil.parseBoolean(conn.getProperty("HttpTestFileIsByteData"), httpConfig.isTestFileByteData()));
    String testFile = conn.getProperty("GenerateHTTPTestFile");
    String testFileParams = conn.getProperty("GenerateHTTPTestFileParams");
    if(!StringUtil.isNullOrEmpty(testFile)){
      TestFileBuilder fileBuilder = TestFileBuilder.create(testFile, testFileParams);
      httpConfig.setTestFileBuilder(fileBuilder);
    }

    httpConfig.setUser(conn.getProperty("user"));
    httpConfig.setPassword(conn.getProperty("password"));
    httpConfig.setUseNtlmV1(conn.getBooleanProperty("UseNTLMv1", false)); 
    httpConfig.setAuthScheme(conn.getProperty("authscheme"));
    httpConfig.setKerberosSpn(conn.getProperty("kerberosspn")); 
    httpConfig.setKerberosRealm(conn.getProperty("KerberosRealm")); 
    httpConfig.setKerberosKdc(conn.getProperty("KerberosKDC")); 
    httpConfig.setKerberosServiceRealm(conn.getProperty("KerberosServiceRealm")); 
    httpConfig.setKerberosServiceKdc(conn.getProperty("KerberosServiceKDC")); 
    httpConfig.setKerberosToken(conn.getProperty("kerberostoken")); 
    // As in setConnectionProperties, KRB5CCNAME is used only when no ticket cache is configured
    // and the named file exists.
    if(!StringUtil.isNullOrEmpty(conn.getProperty("KerberosTicketCache"))) {
      httpConfig.setKerberosTicketCache(conn.getProperty("KerberosTicketCache"));
    } else {
      String kerbCacheFile = getEnvironmentValue("KRB5CCNAME", null, conn.getLogger());
      if(!StringUtil.isNullOrEmpty(kerbCacheFile) && StringUtil.fileExists(kerbCacheFile)){
      	 httpConfig.setKerberosTicketCache(kerbCacheFile); 
      }
    }
    httpConfig.setKerberosKeytabFile(conn.getProperty("kerberoskeytabfile")); 

    // When KerberosEncryptionTypes is empty, a fixed list of four encryption types, in order of
    // preference, is used.
    httpConfig.setKerberosEncryptionTypes(StringUtil.defaultIfEmpty(conn.getProperty("KerberosEncryptionTypes"), "aes256-cts-hmac-sha1-96,aes128-cts-hmac-sha1-96,rc4-hmac,des-cbc-md5")); 
    
    // TCP is the default transport for Kerberos; a missing KerberosUseTCP stays true.
    httpConfig.setKerberosUseTcp(StringUtil.toBoolean(conn.getProperty("KerberosUseTCP"), true)); 

    //Cookies
    if(!StringUtil.isNullOrEmpty(conn.getProperty("cookies")) ) { 
      // Cookies are parsed as in addCookies, but here each one is added by name with no index.
      String[] cookieList = StringUtil.split(conn.getProperty("cookies"), ';');
      for(int cookieCount = 0; cookieCount < cookieList.length; cookieCount++){
        String cookie = cookieList[cookieCount].trim();
        if(cookie.indexOf('=') > -1){ 
          String cookieName = cookie.substring(0, cookie.indexOf('='));
          String cookieValue = "";
          if(cookie.indexOf('=') < cookie.length()-1)
            cookieValue = cookie.substring(cookie.indexOf('=') + 1);
          httpConfig.addCookie(cookieName, cookieValue);
        }
      }
    }

    // The logger, log file, hide flags and sensitive-parameter list are set only when Verbosity is
    // non-empty. Without it, Logfile and the hiding properties are ignored.
    if(!StringUtil.isNullOrEmpty(conn.getProperty("Verbosity"))) { 
      httpConfig.setLogger(conn.getLogger());
      httpConfig.setLogFile(conn.getProperty("Logfile")); 
      httpConfig.setVerbosity(conn.getProperty("Verbosity"));
      httpConfig.setHideRequest(StringUtil.parseBoolean(conn.getProperty("hidingrequest"), false)); 
      httpConfig.setHideResponse(StringUtil.parseBoolean(conn.getProperty("hidingresponse"), false)); 
      StringBuilder nonLoggableHeaders = new StringBuilder();
      for(String excludedHeaderName: SensitiveParams.getHeaders()){
        if(nonLoggableHeaders.length() > 0) nonLoggableHeaders.append(",");
        nonLoggableHeaders.append(excludedHeaderName);
      }
      for(String excludedUrlParam: SensitiveParams.getUrlParams()){	//urlparams to exclude
        if(nonLoggableHeaders.length() > 0) nonLoggableHeaders.append(",");
        nonLoggableHeaders.append(excludedUrlParam);
        
      }
      if(!StringUtil.isNullOrEmpty(nonLoggableHeaders.toString())){
        httpConfig.setSensitiveParams(nonLoggableHeaders.toString());
        // With basic authentication the Authorization header is also hidden from logs. This only
        // happens when the sensitive list is non-empty, because it sits inside that check.
        if (httpConfig.getAuthScheme() != null && StringUtil.equalsIgnoreCase(httpConfig.getAuthScheme(), "basic")){
          httpConfig.getHiddenHeaders().add("Authorization");
        } 
      }
    }

    // The record-to-file path is wrapped in double quotes inside the config line, so paths with
    // spaces survive.
    String recordTo = conn.getProperty("recordtofile");
    if(!StringUtil.isNullOrEmpty(recordTo))
      httpConfig.addConfig("RecordToFile=\"" + recordTo + "\"");

    // Internal and managed security APIs are exclusive: when both properties are true, only
    // UseInternalSecurityAPI is added.
    if(StringUtil.parseBoolean(conn.getProperty("UseInternalSecurityAPI"), false))
      httpConfig.addConfig("UseInternalSecurityAPI=true");
    else if(StringUtil.parseBoolean(conn.getProperty("UseManagedSecurityAPI"), false))
      httpConfig.addConfig("UseManagedSecurityAPI=true");

    //UsePlatformHTTP
    if(StringUtil.parseBoolean(conn.getProperty("UsePlatformHTTP"), false))
      httpConfig.addConfig("UsePlatformHTTPClient=true");

    //SSLEnabledProtocols
    if(!StringUtil.isNullOrEmpty(conn.getProperty("SSLEnabledProtocols")))
      httpConfig.addConfig("SSLEnabledProtocols=" + conn.getProperty("SSLEnabledProtocols"));

    //PreAuthenticate
    if(StringUtil.parseBoolean(conn.getProperty("PreAuthenticate"), false))
      httpConfig.addConfig("PreAuthenticate=true");

    //PostDataAfterNegotiate
    if(!StringUtil.isNullOrEmpty(conn.getProperty("PostDataAfterNegotiate")))
      httpConfig.addConfig("PostDataAfterNegotiate=" + StringUtil.parseBoolean(conn.getProperty("PostDataAfterNegotiate"), true));

    //AlwaysFireStartTransfer
    httpConfig.addConfig("AlwaysFireStartTransfer=" + StringUtil.parseBoolean(conn.getProperty("AlwaysFireStartTransfer"), true));

    //Internal Configs
    for(String key : conn.getPropertyNames()){
      // Same intconfig rules as setConnectionProperties: a case-sensitive lower-case prefix, the
      // name taken after 9 characters, and an empty name or value throws.
      if(key != null && key.startsWith("intconfig")){
        String connPropName = key.substring("IntConfig".length());
        String connPropVal = conn.getProperty(key);
        if(!StringUtil.isNullOrEmpty(connPropName) && !StringUtil.isNullOrEmpty(connPropVal)){
          httpConfig.addConfig(connPropName+"="+connPropVal);
        }else{
          throw new ConnectorException("Connection Exception","Internal config name and value cannot be empty."); 
        }
      }
    }

    return httpConfig;
  }

  /**
   * True only when the QueryFullMetadata setting lists columnName. An unset or empty setting gives
   * false.
   */
  public static boolean hasFullMetadataColumn(LoggingConnection conn, String columnName) {
    String[] fullMetadataColumns = conn.getSettingValues(ConnectionSetting.QueryFullMetadata, null);
    if (fullMetadataColumns != null && fullMetadataColumns.length > 0)
      return StringUtil.indexOf(fullMetadataColumns, columnName) > -1;
    return false;
  }

  /**
   * Primary-key columns share the name PRIMARYKEY, so every key column of a table lands in one
   * index; other columns get an index named after themselves.
   */
  public static String getIndexName(Column column) {
    return buildIndexName(column.getCatalog(), column.getSchema(), column.getTable(), column.isPrimaryKey() ? "PRIMARYKEY" : column.getName());
  }

  /**
   * Joins the non-empty catalog and schema, then the table, column and "_INDEX" with '_',
   * upper-cases the result and replaces dots with '_'. Schema "dbo", table "Sales.Orders" and
   * column "PRIMARYKEY", with no catalog, give DBO_SALES_ORDERS_PRIMARYKEY_INDEX.
   */
  public static String buildIndexName(String catalog, String schema, String table, String column) {
    StringBuilder sb = new StringBuilder();
    if (!StringUtil.isNullOrEmpty(catalog))
      sb.append(catalog).append("_");
    if (!StringUtil.isNullOrEmpty(schema))
      sb.append(schema).append("_");
    sb.append(table).append("_").append(column).append("_INDEX");

    String name = sb.toString().toUpperCase();
    if (StringUtil.contains(name, ".", false))
      name = StringUtil.replace(name, ".", "_");
    return name;
  }

  /**
   * Returns the MD5 digest of data as raw bytes.
   */
  public static byte[] computeMd5(byte[] data) throws CryptoException  {
    return computeDigest("MD5", data);
  }

  /**
   * Rewrites hyphenated algorithm names such as "SHA-256" or "SHA3-512" into the forms the
   * digester is given, comparing without case. Any other name, such as "MD5", is passed on
   * unchanged. Every failure, including an unknown algorithm, is wrapped in CryptoException.
   */
  public static byte[] computeDigest(String digestName, byte[] data) throws CryptoException {
    try {
      MessageDigester hasher = new MessageDigester();
      if (StringUtil.equalsIgnoreCase(digestName, "SHA-1"))
        digestName = "SHA1";
      else if (StringUtil.equalsIgnoreCase(digestName, "SHA-256"))
        digestName = "SHA256";
      else if (StringUtil.equalsIgnoreCase(digestName, "SHA-384"))
        digestName = "SHA384";
      else if (StringUtil.equalsIgnoreCase(digestName, "SHA-512"))
        digestName = "SHA512";
      else if (StringUtil.equalsIgnoreCase(digestName, "SHA3-224"))
        digestName = "SHA3_224";
      else if (StringUtil.equalsIgnoreCase(digestName, "SHA3-256"))
        digestName = "SHA3_256";
      else if (StringUtil.equalsIgnoreCase(digestName, "SHA3-384"))
        digestName = "SHA3_384";
      else if (StringUtil.equalsIgnoreCase(digestName, "SHA3-512")) {
        digestName = "SHA3_512";
      }
      hasher.setEncoded(false);
      hasher.setAlgorithm(digestName);
      hasher.setInput(data);
      hasher.compute();
      return hasher.getHash();
    } catch (Exception e) {
      throw new CryptoException(e);
    }
  }

  /**
   * Converts an int to bytes with ByteEncoder using format 3 and returns the encoder's output.
   */
  public static byte[] encodeInt(int value)
  {
    ByteEncoder bEncoder = new ByteEncoder();
    bEncoder.setValue(value);
    bEncoder.setFormat(3);
    bEncoder.encode();
    return bEncoder.getBytes();
  }

  /**
   * Parses the column's index definition into one IndexInfo per comma-separated entry. Each entry
   * is an optional "name =" followed by a dotted path. indexCounts is shared across calls, so a
   * name met again continues its ordinal numbering. "pk = dbo.Orders.Id, Name" gives index "pk" on
   * schema dbo, table Orders, column Id, then a default-named index on column Name.
   */
  public static IndexInfo[] getIndexes(Column indexColumnsDefinition, java.util.Hashtable indexCounts) throws Exception
  {
    String indexDefinition = indexColumnsDefinition.getIndexDefinition();

    // A column with no index definition returns IndexHelper.EMPTY.
    if (StringUtil.isNullOrEmpty(indexDefinition)) {
      return IndexHelper.EMPTY;
    }
    IndexList list = new IndexList();
    SqlTokenizer st = new SqlTokenizer(indexDefinition);
    // each entry is [name =] [catalog.][schema.][table.]column, entries separated by commas
    while (true) {
      String indexName = null;

      GenericList indexContent = new GenericList(4);

      SqlToken token = st.nextToken();
      SqlToken peek = st.peekToken();

      // A token followed by '=' is the index name; the '=' is skipped and the path begins at the
      // token after it.
      if ((peek.type == TokenType.Operator) && (peek.text.equals("="))) {
        indexName = token.text;
        st.skipToken();
        token = st.nextToken();
      }

      // Collects the dotted path parts; the loop ends at the first token after a part that is not
      // a dot, or when input ends right after a dot.
      while (true) {
        indexContent.add(token.text);
        token = st.peekToken();
        if (!token.equals(SqlToken.DOT)) {
          break;
        }
        st.skipToken();
        token = st.nextToken();
        if ((token == null) || (token.isEnd())) {
          break;
        }
      }

      // Parts are assigned from the right: the last part is the column, then table, schema and
      // catalog. Parts beyond four are ignored, and a single part leaves the table unset.
      String catalog = null; String schema = null; String table = null; String column = null;
      int count = indexContent.size();
      if (count > 0) {
        column = (String)indexContent.get(count - 1);
      }
      if (count > 1) {
        table = (String)indexContent.get(count - 2);
      }
      if (count > 2) {
        schema = (String)indexContent.get(count - 3);
      }
      if (count > 3) {
        catalog = (String)indexContent.get(count - 4);
      }

      String qualifiedTable = IndexHelper.qualifiedName(catalog, schema, table, column);
      if (StringUtil.isNullOrEmpty(indexName)) {
        indexName = IndexHelper.defaultIndexName(indexColumnsDefinition, catalog, 
          schema, table, column);
      }
      // Ordinals start at 1 for a new name; for a name already counted, the stored count is added
      // to 1, so the same index name gets 1, 2, 3 in order.
      int ordinalPosition = 1;
      if (indexCounts.containsKey(indexName)) {
        ordinalPosition += ((Short)indexCounts.get(indexName)).shortValue();
      }
      indexCounts.put(indexName, Short.valueOf((short)ordinalPosition));
      list.add(new IndexInfo((short)ordinalPosition, catalog, schema, table, column, 
        indexColumnsDefinition.getCatalog(), indexColumnsDefinition.getSchema(), 
        indexColumnsDefinition.getTable(), indexColumnsDefinition.getName(), qualifiedTable, indexName, 7, null));

      // token now holds the peeked token after the path. Anything other than a comma, including
      // the end of input, stops parsing; a comma is consumed and the next entry is read.
      if ((token == null) || (!token.text.equals(","))) break;
      st.skipToken();
    }

    return list.toArray();
  }

  // Looks up the connection's fileutil instance
  public static FileUtil getFileUtil(ExecContext context) throws ConnectorException {
    // The context's "connection" object must be an HttpConnection, and its "fileutil" service is
    // cast to FileUtil.
    return (FileUtil)((HttpConnection)context.getObject("connection")).getServices().get("fileutil");
  }

  public static FileUtil getFileUtil(HttpConnection conn) {
    return (FileUtil)conn.getServices().get("fileutil");
  }

  /**
   * Returns null when the context holds no connection, instead of failing.
   */
  public static Logger getLogger(ExecContext context) throws ConnectorException {
    Connection conn = (Connection)context.getObject("connection");
    if(conn == null) return null;
    return conn.getLogger();
  }

  /**
   * Returns the environment variable, or defaultValue when it is unset. When the read throws, the
   * default is kept and a warning is logged if a logger was given.
   */
  public static String getEnvironmentValue(String key, String defaultValue, Logger logger){
    String value = defaultValue;
    try{
      value = System.getenv(key) != null ? System.getenv(key) : defaultValue;
    }catch(Exception e){
      //reading the environment may throw a SecurityException
      if(logger != null)
        logger.log(2, LogLevel.ENVIRONMENT_WARNING, Messages.localize("Warning: {0}",
                                           new Object[] { StringUtil.getMessage(e)}));
    }
    return value;
  }

  /**
   * Result kinds recorded in TypeInfo by setColumnInfo, setParameterInfo and setListInfo.
   * bindComparison treats UNKNOWN as not bindable.
   */
  public static enum ResultType
  {
    STRING, DATETIME, NUMBER, BOOLEAN, FORMULA, COLUMN, PSEUDOCOLUMN, LIST, NULL, UNKNOWN;
  }
}
