/*
 * Implements a JDBC driver for Trello. It registers itself with DriverManager when the class loads
 * and accepts URLs under two Trello prefixes, either alone or preceded by an entry from
 * PropertySchema.prefixes. connect strips the prefix and merges caller properties, defaults and
 * URL options into one map with lowercase keys, applying URL options last. It then opens a session
 * through SessionManager, wraps it in a TrelloConnection and logs the supplied properties.
 * getPropertyInfo describes the configurable properties with descriptions, defaults and choices,
 * and the static helpers expose product details, schema rows and a runtime key that connect also
 * injects.
 */
package cdata.jdbc.trello;

import WelriVia.ProductInfo;
import WelriVia.Localization;
import WelriVia.ConfigDefaults;
import WelriVia.ConnectionSession;
import WelriVia.SessionManager;
import WelriVia.LicenseManager;
import WelriVia.SqlUtils;
import WelriVia.BaseDriver;
import WelriVia.LogModule;
import WelriVia.StringUtil;
import WelriVia.PropertyReader;
import WelriVia.PropertySchema;
import WelriVia.DriverUtil;
import WelriVia.ConfigKey;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Driver instances hold no state of their own. Both fields are static, so every instance shares
 * them, including the one the static initializer registers and the throwaway instance getRTK
 * creates.
 */
public class TrelloDriver extends BaseDriver implements Driver {
    /**
     * Holds the PropertySchema.prefixes array as read once at class load. Every loop over it in
     * this class starts at index 1, so entry 0 never matches a URL in acceptsURL, connect or
     * getPropertyInfo.
     */
    private static final String[] prefixes;
    /**
     * Process-wide runtime key stored by setRTK. connect copies it into a connection's rtk
     * property only when that property is missing or empty after URL options are applied, and
     * getRTK returns it in preference to asking LicenseManager.
     */
    private static String runtimeKey;

    static {
        // Runs once when the class loads. It captures the prefix array, sets the Localization
        // language to English, then registers a new instance so DriverManager can route matching
        // URLs to it. An exception from registration is caught and dropped, so class loading does
        // not fail because of it and the driver is then simply absent from DriverManager.
        prefixes = PropertySchema.prefixes;
        Localization.setLanguage("en");
        try {
            DriverManager.registerDriver(new TrelloDriver());
        } catch (Exception ignored) {}
    }

    /**
     * Takes no arguments and sets nothing. The static initializer and getRTK create instances
     * through it.
     */
    public TrelloDriver() throws SQLException {}

    /**
     * Replaces the shared key for all later connect and getRTK calls in the process. Passing null
     * clears it, which makes getRTK fall back to LicenseManager and makes connect stop injecting a
     * key.
     */
    public static void setRTK(String k) {
        runtimeKey = k;
    }

    /**
     * Returns the key stored by setRTK when there is one, otherwise the key LicenseManager reports
     * for this driver's class; the fresh instance exists only to supply that class. A fetched key
     * is not written back to runtimeKey, so each call without a stored key asks LicenseManager
     * again. A null result becomes an empty string, so callers never receive null.
     */
    public static String getRTK() throws Exception {
        String key = runtimeKey;
        if (key == null) {
            key = LicenseManager.getRuntimeKey(14, new TrelloDriver().getClass(), new int[1]);
        }
        return key == null ? "" : key;
    }

    /**
     * Returns true only when LicenseManager.checkRuntimeKey returns 0 for the given key; any other
     * result gives false. Unlike getRTK, it passes no class.
     */
    public static boolean checkRTK(String k) {
        return LicenseManager.checkRuntimeKey(14, null, k) == 0;
    }

    /**
     * Matching ignores case: the URL is lowercased once and compared against lowercase prefixes,
     * so JDBC:TRELLO:Token=x is accepted just like the lowercase form.
     */
    @Override
    public boolean acceptsURL(String url) throws SQLException {
        // The system property is read on every call, so changing it affects later checks without
        // reloading the driver. A missing or non-boolean value parses as false, which keeps the
        // short prefix enabled.
        boolean usePrefixOnly = Boolean.parseBoolean(StringUtil.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
        // Null and empty URLs are rejected before lowercasing, which also keeps toLowerCase from
        // being called on null.
        if (url == null || url.isEmpty()) {
            return false;
        }

        String lower = url.toLowerCase();

        // The full prefix is accepted regardless of the system property.
        if (lower.startsWith("jdbc:cdata:trello:")) {
            return true;
        }
        // The short prefix is accepted only while the system property is false. Setting it to true
        // leaves only the full prefix and the prefixed forms checked below.
        if (!usePrefixOnly && lower.startsWith("jdbc:trello:")) {
            return true;
        }

        // Each schema prefix is joined to a Trello prefix with a colon, so an entry p accepts
        // p:jdbc:trello:... and the full-prefix form after p:. The system property is not
        // consulted in this loop, so both forms stay accepted after a schema prefix.
        for (int i = 1; i < prefixes.length; ++i) {
            if (lower.startsWith(prefixes[i] + ":" + "jdbc:cdata:trello:")) {
                return true;
            }
            if (lower.startsWith(prefixes[i] + ":" + "jdbc:trello:")) {
                return true;
            }
        }

        return false;
    }


    /**
     * Passes an empty Properties, so every setting must come from the URL, the static runtime key
     * or the defaults.
     */
    public Connection connect(String url) throws SQLException {
        return this.connect(url, new Properties());
    }

    /**
     * Builds a new list on each call. Every name is lowercase with no spaces or underscores, the
     * same shape connect gives normalized keys. connect adds these names to the recognized set and
     * copies each one from the caller's Properties with no default, so these settings reach the
     * session only when supplied.
     */
    private static ArrayList<String> getConnectionPropertyNames() {
        ArrayList<String> propertyNames = new ArrayList<String>();
        propertyNames.add("allowloadlocalinfile");
        propertyNames.add("allowlocalinfile");
        propertyNames.add("allownormalizebitasbool");
        propertyNames.add("allowreadonlycolumnsinupdate");
        propertyNames.add("appendzerosuffixtodecimal");
        propertyNames.add("booleanasbit");
        propertyNames.add("booleancolumnsize");
        propertyNames.add("cachecommandtimeout");
        propertyNames.add("cachedbhaspoolingenabled");
        propertyNames.add("cacheoptions");
        propertyNames.add("cacheschema");
        propertyNames.add("cachestatusconnection");
        propertyNames.add("cachestatusprovider");
        propertyNames.add("cachetransactionsize");
        propertyNames.add("charset");
        propertyNames.add("checkpromptmode");
        propertyNames.add("class");
        propertyNames.add("clientculture");
        propertyNames.add("connecttimeout");
        propertyNames.add("contentbidiformatstr");
        propertyNames.add("convertdatetimetogmt");
        propertyNames.add("culture");
        propertyNames.add("customizeddefaultcatalogname");
        propertyNames.add("customizeddefaultschemaname");
        propertyNames.add("customizedlog");
        propertyNames.add("database");
        propertyNames.add("datestringformat");
        propertyNames.add("datetimestringformat");
        propertyNames.add("dbtable");
        propertyNames.add("defaultbinarysize");
        propertyNames.add("defaultcolumnsize");
        propertyNames.add("defaultdecimalprecision");
        propertyNames.add("defaultdecimalscale");
        propertyNames.add("defaultlongvarcharcolumnsize");
        propertyNames.add("defaulttimestampscale");
        propertyNames.add("disabletelemetry");
        propertyNames.add("driver");
        propertyNames.add("driverconfigonly");
        propertyNames.add("emptydatevalue");
        propertyNames.add("enabledscripttypes");
        propertyNames.add("enableexecspschemaonlyquery");
        propertyNames.add("enableloosecriteriaevaluation");
        propertyNames.add("enablemultipesyncs");
        propertyNames.add("enablepowerbicriteriamodifier");
        propertyNames.add("encalgo");
        propertyNames.add("enciv");
        propertyNames.add("enckey");
        propertyNames.add("enckeylen");
        propertyNames.add("excludeembeddedschemas");
        propertyNames.add("executestoredprocforschema");
        propertyNames.add("fetchsize");
        propertyNames.add("hasorganization");
        propertyNames.add("hideconnectionstringinlog");
        propertyNames.add("hidecustomerdatainexceptions");
        propertyNames.add("hideproperties");
        propertyNames.add("identifierquotestring");
        propertyNames.add("ignoretypeerrors");
        propertyNames.add("ignoretypes");
        propertyNames.add("includesynonyms");
        propertyNames.add("invariantdecimalstring");
        propertyNames.add("jar");
        propertyNames.add("javatruststorepassword");
        propertyNames.add("javatruststorepath");
        propertyNames.add("javatruststoreprovider");
        propertyNames.add("javatruststoretype");
        propertyNames.add("jdbcdriverclassname");
        propertyNames.add("jdbcurl");
        propertyNames.add("logprefix");
        propertyNames.add("maxbinarysize");
        propertyNames.add("maxkeycolumnsize");
        propertyNames.add("maxprecision");
        propertyNames.add("maxthreads");
        propertyNames.add("metadatabidiformatstr");
        propertyNames.add("minimumdatetime");
        propertyNames.add("oauthencryptkey");
        propertyNames.add("odadriverclass");
        propertyNames.add("odajndiname");
        propertyNames.add("odapassword");
        propertyNames.add("odapropertyconfigid");
        propertyNames.add("odaurl");
        propertyNames.add("odauser");
        propertyNames.add("oemkey");
        propertyNames.add("password");
        propertyNames.add("pli");
        propertyNames.add("preferreddateformats");
        propertyNames.add("preferredtimeformats");
        propertyNames.add("preloaddatalocation");
        propertyNames.add("prompt");
        propertyNames.add("providerpermissions");
        propertyNames.add("pwd");
        propertyNames.add("query");
        propertyNames.add("querycache");
        propertyNames.add("remarksreporting");
        propertyNames.add("replaceinvaliddateswithnull");
        propertyNames.add("replaceinvalidtypeswithnull");
        propertyNames.add("replicateignoredeletederrors");
        propertyNames.add("replicateinterval");
        propertyNames.add("replicatestartdate");
        propertyNames.add("reportmetadataexceptions");
        propertyNames.add("returncatalog");
        propertyNames.add("returnschema");
        propertyNames.add("returnviewsastables");
        propertyNames.add("schemacacheduration");
        propertyNames.add("scope");
        propertyNames.add("selectmethod");
        propertyNames.add("setbigstringtryclob");
        propertyNames.add("sqldbmsname");
        propertyNames.add("sslcert");
        propertyNames.add("supportaccesslinkedmode");
        propertyNames.add("supportenhancedsql");
        propertyNames.add("supportnativedatatype");
        propertyNames.add("supportscatalogsintabledefinitions");
        propertyNames.add("supportsschemasintabledefinitions");
        propertyNames.add("testpooledconnection");
        propertyNames.add("throwskeynotfound");
        propertyNames.add("timestringformat");
        propertyNames.add("transactionasbatch");
        propertyNames.add("uid");
        propertyNames.add("url");
        propertyNames.add("usecacheinaccesslinkedmode");
        propertyNames.add("usecolumnlabelascolumnname");
        propertyNames.add("useinternalsecurityapi");
        propertyNames.add("useplatformsslvalidator");
        propertyNames.add("user");
        propertyNames.add("useragent");
        propertyNames.add("username");
        propertyNames.add("userviewsschemaname");
        propertyNames.add("validatestoredprocedureparameters");
        propertyNames.add("webservertimeout");
        return propertyNames;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        // An unaccepted URL returns null rather than throwing, as the Driver contract requires, so
        // DriverManager can offer the URL to other drivers.
        if (!this.acceptsURL(url)) {
            return null;
        }
        // Lowercase names this driver recognizes, rebuilt on every call and then extended with
        // getConnectionPropertyNames. Each normalized caller or URL key is passed to
        // addPropertyName together with this set.
        HashSet<String> supportedProperties = new HashSet<String>();
        supportedProperties.add("apikey");
        supportedProperties.add("authkey");
        supportedProperties.add("authscheme");
        supportedProperties.add("authtoken");
        supportedProperties.add("autocache");
        supportedProperties.add("batchsize");
        supportedProperties.add("boardid");
        supportedProperties.add("browsableschemas");
        supportedProperties.add("cacheconnection");
        supportedProperties.add("cachedriver");
        supportedProperties.add("cachelocation");
        supportedProperties.add("cachemetadata");
        supportedProperties.add("cachetolerance");
        supportedProperties.add("callbackurl");
        supportedProperties.add("connectionlifetime");
        supportedProperties.add("connectonopen");
        supportedProperties.add("firewallpassword");
        supportedProperties.add("firewallport");
        supportedProperties.add("firewallserver");
        supportedProperties.add("firewalltype");
        supportedProperties.add("firewalluser");
        supportedProperties.add("includecustomfields");
        supportedProperties.add("includeorganizationboards");
        supportedProperties.add("initiateoauth");
        supportedProperties.add("location");
        supportedProperties.add("logfile");
        supportedProperties.add("logmodules");
        supportedProperties.add("maxlogfilecount");
        supportedProperties.add("maxlogfilesize");
        supportedProperties.add("maxrows");
        supportedProperties.add("memberid");
        supportedProperties.add("oauthaccesstoken");
        supportedProperties.add("oauthaccesstokensecret");
        supportedProperties.add("oauthclientid");
        supportedProperties.add("oauthclientsecret");
        supportedProperties.add("oauthexpiresin");
        supportedProperties.add("oauthrefreshtoken");
        supportedProperties.add("oauthsettingslocation");
        supportedProperties.add("oauthtokentimestamp");
        supportedProperties.add("oauthverifier");
        supportedProperties.add("offline");
        supportedProperties.add("organizationid");
        supportedProperties.add("other");
        supportedProperties.add("poolidletimeout");
        supportedProperties.add("poolmaxsize");
        supportedProperties.add("poolminsize");
        supportedProperties.add("poolwaittime");
        supportedProperties.add("proxyauthscheme");
        supportedProperties.add("proxyautodetect");
        supportedProperties.add("proxyexceptions");
        supportedProperties.add("proxypassword");
        supportedProperties.add("proxyport");
        supportedProperties.add("proxyserver");
        supportedProperties.add("proxyssltype");
        supportedProperties.add("proxyuser");
        supportedProperties.add("pseudocolumns");
        supportedProperties.add("readonly");
        supportedProperties.add("rtk");
        supportedProperties.add("sslservercert");
        supportedProperties.add("tables");
        supportedProperties.add("timeout");
        supportedProperties.add("token");
        supportedProperties.add("useconnectionpooling");
        supportedProperties.add("userdefinedviews");
        supportedProperties.add("verbosity");
        supportedProperties.add("views");
        ArrayList<String> connectionPropertyNames = getConnectionPropertyNames();
        // The set ignores a name that is already present, so overlap between the two name lists
        // does no harm.
        for (String s : connectionPropertyNames) {
            supportedProperties.add(s);
        }
        // kvPairs stays null unless the URL starts with a schema prefix. A non-null value switches
        // the default handling below from the built-in list to the schema rows. connectionUrl
        // stays empty when no branch below matches.
        PropertyReader kvPairs = null;
        String connectionUrl = "";
        boolean isConfigOnly = false;
        // The config form is tested before the plain full prefix because the full prefix is also
        // its start. Every test lowercases the URL but cuts the original string, so option values
        // keep their case. For example, the config form followed by Timeout=30 leaves Timeout=30
        // and marks the connection config-only.
        if (url.toLowerCase().startsWith("jdbc:cdata:trello:config:")) {
            connectionUrl = url.substring("jdbc:cdata:trello:config:".length());
            isConfigOnly = true;
        } else if (url.toLowerCase().startsWith("jdbc:cdata:trello:") && url.length() > "jdbc:cdata:trello:".length()) {
            connectionUrl = url.substring("jdbc:cdata:trello:".length());
        } else if (url.toLowerCase().startsWith("jdbc:trello:") && url.length() > "jdbc:trello:".length()) {
            // Reached only if acceptsURL allowed the short prefix. For example,
            // jdbc:trello:APIKey=k;Token=t leaves APIKey=k;Token=t.
            connectionUrl = url.substring("jdbc:trello:".length());
        } else {
            String lowerUrl = url.toLowerCase();
            // For each schema prefix from index 1, the short form is checked before the full form.
            // The first match supplies both the remaining option string and a fresh PropertySchema
            // reader for that prefix, and the loop ends.
            for (int i = 1; i < prefixes.length; ++i) {
                String prefix = prefixes[i] + ":" + "jdbc:trello:";
                String cdataPrefix = prefixes[i] + ":" + "jdbc:cdata:trello:";
                if (lowerUrl.startsWith(prefix)) {
                    connectionUrl = url.substring(prefix.length());
                    kvPairs = PropertySchema.read(prefixes[i]);
                    break;
                }
                if (!lowerUrl.startsWith(cdataPrefix)) {
                    continue;
                }
                connectionUrl = url.substring(cdataPrefix.length());
                kvPairs = PropertySchema.read(prefixes[i]);
                break;
            }
        }
        // connectionProps holds the caller's Properties with normalized keys. props is the map the
        // session receives, and loggedProps collects everything the caller gave, for logging only.
        Properties connectionProps = new Properties();
        Hashtable<String, Object> props = new Hashtable<String, Object>();
        Hashtable<String, Object> loggedProps = new Hashtable<String, Object>();
        // The caller's Properties and every default are applied only when SessionManager has no
        // session for this connection string yet. For a string it already knows, this whole block
        // is skipped. props then holds only the options parsed from the URL below, loggedProps holds
        // nothing from info, and the caller's Properties are neither passed on nor logged.
        if (SessionManager.getInstance().lookup(connectionUrl) == null) {
            // Each key loses its spaces and is lowercased; keys not starting with _persist_ also
            // lose their underscores. For example, Proxy_Server becomes proxyserver, while
            // _persist_Foo stays _persist_foo and is not passed to addPropertyName. The cast
            // expects String keys, and this code sits outside the try below, so a
            // ClassCastException would not be converted to SQLException.
            for (Object key : info.keySet()) {
                String sanitizedKey = ((String) key).replace(" ", "").toLowerCase();
                if (!sanitizedKey.startsWith("_persist_")) {
                    sanitizedKey = sanitizedKey.replace("_", "");
                    addPropertyName(supportedProperties, sanitizedKey.toLowerCase());
                }
                // The defaults below look up the normalized key, so callers may write keys in any
                // case or spacing. Two caller keys that normalize to the same text overwrite each
                // other, and keySet order decides which one wins.
                connectionProps.put(sanitizedKey, info.get(key));
                loggedProps.put(sanitizedKey, info.get(key));
                // With a schema, every caller key is copied into props directly, including keys
                // the schema does not list. Without a schema, only the named keys copied below
                // reach props.
                if (kvPairs != null) {
                    putPropertyValue(props, sanitizedKey, connectionProps.get(sanitizedKey));
                }
            }
            // Each schema row supplies a display name, whose lowercase form becomes the key, and a
            // default that is used when the caller omitted the key. A row whose default is null
            // adds nothing unless the caller set that key.
            if (kvPairs != null) {
                while (kvPairs.next()) {
                    putConfiguredProperty(props, kvPairs.get(PropertySchema.NAME), connectionProps, kvPairs.get(PropertySchema.NAME).toLowerCase(), kvPairs.get(PropertySchema.DEFAULT));
                }
            } else {
                // Built-in defaults, used when no schema prefix matched. Each call stores the
                // caller's value if present, otherwise the literal default, under the lowercase
                // key. For example, with no timeout in info, props gets timeout=60; with
                // timeout=120 in info, it gets 120.
                putConfiguredProperty(props, "APIKey", connectionProps, "apikey", "");
                putConfiguredProperty(props, "AuthKey", connectionProps, "authkey", "");
                putConfiguredProperty(props, "AuthScheme", connectionProps, "authscheme", "Auto");
                putConfiguredProperty(props, "AuthToken", connectionProps, "authtoken", "");
                putConfiguredProperty(props, "AutoCache", connectionProps, "autocache", "false");
                putConfiguredProperty(props, "BatchSize", connectionProps, "batchsize", "0");
                putConfiguredProperty(props, "BoardId", connectionProps, "boardid", "");
                putConfiguredProperty(props, "BrowsableSchemas", connectionProps, "browsableschemas", "");
                putConfiguredProperty(props, "CacheConnection", connectionProps, "cacheconnection", "");
                putConfiguredProperty(props, "CacheDriver", connectionProps, "cachedriver", "");
                // Defaults containing %APPDATA% are passed on as literal text; nothing in this
                // class expands the variable.
                putConfiguredProperty(props, "CacheLocation", connectionProps, "cachelocation", "%APPDATA%\\ExampleVendor\\Trello Data Provider");
                putConfiguredProperty(props, "CacheMetadata", connectionProps, "cachemetadata", "false");
                putConfiguredProperty(props, "CacheTolerance", connectionProps, "cachetolerance", "600");
                putConfiguredProperty(props, "CallbackURL", connectionProps, "callbackurl", "http://localhost:33333");
                putConfiguredProperty(props, "ConnectionLifeTime", connectionProps, "connectionlifetime", "0");
                putConfiguredProperty(props, "ConnectOnOpen", connectionProps, "connectonopen", "false");
                putConfiguredProperty(props, "FirewallPassword", connectionProps, "firewallpassword", "");
                putConfiguredProperty(props, "FirewallPort", connectionProps, "firewallport", "0");
                putConfiguredProperty(props, "FirewallServer", connectionProps, "firewallserver", "");
                putConfiguredProperty(props, "FirewallType", connectionProps, "firewalltype", "NONE");
                putConfiguredProperty(props, "FirewallUser", connectionProps, "firewalluser", "");
                putConfiguredProperty(props, "IncludeCustomFields", connectionProps, "includecustomfields", "true");
                putConfiguredProperty(props, "IncludeOrganizationBoards", connectionProps, "includeorganizationboards", "false");
                putConfiguredProperty(props, "InitiateOAuth", connectionProps, "initiateoauth", "OFF");
                putConfiguredProperty(props, "Location", connectionProps, "location", "%APPDATA%\\ExampleVendor\\Trello Data Provider\\Schema");
                putConfiguredProperty(props, "Logfile", connectionProps, "logfile", "");
                putConfiguredProperty(props, "LogModules", connectionProps, "logmodules", "");
                putConfiguredProperty(props, "MaxLogFileCount", connectionProps, "maxlogfilecount", "-1");
                putConfiguredProperty(props, "MaxLogFileSize", connectionProps, "maxlogfilesize", "100MB");
                putConfiguredProperty(props, "MaxRows", connectionProps, "maxrows", "-1");
                putConfiguredProperty(props, "MemberId", connectionProps, "memberid", "");
                putConfiguredProperty(props, "OAuthAccessToken", connectionProps, "oauthaccesstoken", "");
                putConfiguredProperty(props, "OAuthAccessTokenSecret", connectionProps, "oauthaccesstokensecret", "");
                putConfiguredProperty(props, "OAuthClientId", connectionProps, "oauthclientid", "");
                putConfiguredProperty(props, "OAuthClientSecret", connectionProps, "oauthclientsecret", "");
                putConfiguredProperty(props, "OAuthExpiresIn", connectionProps, "oauthexpiresin", "");
                putConfiguredProperty(props, "OAuthRefreshToken", connectionProps, "oauthrefreshtoken", "");
                putConfiguredProperty(props, "OAuthSettingsLocation", connectionProps, "oauthsettingslocation", "%APPDATA%\\ExampleVendor\\Trello Data Provider\\OAuthSettings.txt");
                putConfiguredProperty(props, "OAuthTokenTimestamp", connectionProps, "oauthtokentimestamp", "");
                putConfiguredProperty(props, "OAuthVerifier", connectionProps, "oauthverifier", "");
                putConfiguredProperty(props, "Offline", connectionProps, "offline", "false");
                putConfiguredProperty(props, "OrganizationId", connectionProps, "organizationid", "");
                putConfiguredProperty(props, "Other", connectionProps, "other", "");
                putConfiguredProperty(props, "PoolIdleTimeout", connectionProps, "poolidletimeout", "60");
                putConfiguredProperty(props, "PoolMaxSize", connectionProps, "poolmaxsize", "100");
                putConfiguredProperty(props, "PoolMinSize", connectionProps, "poolminsize", "1");
                putConfiguredProperty(props, "PoolWaitTime", connectionProps, "poolwaittime", "60");
                putConfiguredProperty(props, "ProxyAuthScheme", connectionProps, "proxyauthscheme", "BASIC");
                putConfiguredProperty(props, "ProxyAutoDetect", connectionProps, "proxyautodetect", "False");
                putConfiguredProperty(props, "ProxyExceptions", connectionProps, "proxyexceptions", "");
                putConfiguredProperty(props, "ProxyPassword", connectionProps, "proxypassword", "");
                putConfiguredProperty(props, "ProxyPort", connectionProps, "proxyport", "80");
                putConfiguredProperty(props, "ProxyServer", connectionProps, "proxyserver", "");
                putConfiguredProperty(props, "ProxySSLType", connectionProps, "proxyssltype", "AUTO");
                putConfiguredProperty(props, "ProxyUser", connectionProps, "proxyuser", "");
                putConfiguredProperty(props, "PseudoColumns", connectionProps, "pseudocolumns", "");
                putConfiguredProperty(props, "Readonly", connectionProps, "readonly", "false");
                // Because the default is empty, when neither the caller nor the URL gives rtk, the
                // check after URL parsing sees an empty value and substitutes runtimeKey if one
                // was stored.
                putConfiguredProperty(props, "RTK", connectionProps, "rtk", "");
                putConfiguredProperty(props, "SSLServerCert", connectionProps, "sslservercert", "");
                putConfiguredProperty(props, "Tables", connectionProps, "tables", "");
                putConfiguredProperty(props, "Timeout", connectionProps, "timeout", "60");
                putConfiguredProperty(props, "Token", connectionProps, "token", "");
                putConfiguredProperty(props, "UseConnectionPooling", connectionProps, "useconnectionpooling", "False");
                putConfiguredProperty(props, "UserDefinedViews", connectionProps, "userdefinedviews", "");
                putConfiguredProperty(props, "Verbosity", connectionProps, "verbosity", "1");
                putConfiguredProperty(props, "Views", connectionProps, "views", "");
            }
            // These names are copied with a null default, so each reaches props only when the
            // caller supplied it.
            for (String propertyName : connectionPropertyNames) {
                putConfiguredProperty(props, propertyName, connectionProps, propertyName.toLowerCase(), null);
            }
        }
        try {
            // Runs whether or not a session already exists. The session receives the decoded
            // string, while the lookup above used the undecoded remainder of the URL.
            String decoded = DriverUtil.decodeUrl(connectionUrl);
            Hashtable<String, String> options = SqlUtils.parseOptions(decoded);
            Enumeration<String> keys = options.keys();
            // URL options are written after caller values and defaults, so they win any clash. For
            // example, timeout=120 in info and Timeout= 30 in the URL leave timeout=30, trimmed.
            // Keys are normalized the same way as caller keys.
            while (keys.hasMoreElements()) {
                String optionKey = keys.nextElement();
                String optionValue = options.get(optionKey).trim();
                String normalizedKey = optionKey.replace(" ", "").toLowerCase();
                if (!normalizedKey.startsWith("_persist_")) {
                    normalizedKey = normalizedKey.replace("_", "");
                    addPropertyName(supportedProperties, normalizedKey.toLowerCase());
                }
                props.put(normalizedKey, optionValue);
                loggedProps.put(normalizedKey, optionValue);
            }
            // Fills rtk only when it is missing or empty, so a key given in the URL or in the
            // caller's Properties takes priority over the one stored by setRTK.
            if (runtimeKey != null && (props.get("rtk") == null || props.get("rtk").toString().isEmpty())) {
                props.put("rtk", runtimeKey);
            }
            // The config-only flag is set last, so it overrides any driverconfigonly value from
            // the URL or from the caller.
            if (isConfigOnly) {
                props.put("DriverConfigOnly".toLowerCase(), "true");
            }
            // createSession receives the decoded option string and the merged map. The result is
            // cast to ConnectionSession, so a session of another type raises ClassCastException,
            // which the catch below converts to SQLException.
            ConnectionSession sessionInfo = (ConnectionSession) SessionManager.getInstance().createSession("JDBC Driver", decoded, props);
            TrelloConnection conn = new TrelloConnection(sessionInfo);
            // The connection receives the normalized caller Properties rather than the merged map,
            // together with the URL exactly as the caller passed it.
            conn.setDriver(this, connectionProps);
            conn.setUrl(url);
            // Logging covers only the keys in loggedProps, which are the caller's Properties and the URL
            // options. Defaults and a static rtk added above are never logged. Keys the session
            // reports as hidden are skipped, and every other value passes through maskForLog
            // before it is written.
            if (sessionInfo.getLogger() != null) {
                for (String key : loggedProps.keySet()) {
                    if (!sessionInfo.isHidden(key)) {
                        Object value = loggedProps.get(key);
                        String valueText = (value == null) ? "" : StringUtil.valueOf(value);
                        // An Other value is reformatted by the session before masking, whatever
                        // the case of its key.
                        if (key != null & key.equalsIgnoreCase("other")) {
                            valueText = sessionInfo.formatOtherProperty(valueText);
                        }
                        // Logged at level 2 under LogModule.INFO, with the key in place of {0} and
                        // the masked value in place of {1}.
                        sessionInfo.log(2, LogModule.INFO, "Connection Property: {0} = {1}", key, StringUtil.maskForLog(key, valueText, ProductInfo.getSettings()));
                    }
                }
            }
            return conn;
        } catch (Exception ex) {
            // Any failure from decoding, parsing, session creation or connection setup, including
            // runtime exceptions, is rethrown as an SQLException built from the message alone.
            throw DriverUtil.createSqlException(ex.getMessage());
        }
    }

    @Override
    public int getMajorVersion() {
        // Reports a fixed major version of 23 to JDBC clients.
        return 23;
    }

    @Override
    public int getMinorVersion() {
        // Reports a fixed minor version of 0.
        return 0;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        // A null info is replaced with an empty one, so the many getProperty lookups below can
        // read it without a null check.
        if (info == null) {
            info = new Properties();
        }
        String connectionUrl = "";
        // Strips the prefix the same way connect does, but has no config-only branch and does not
        // consult the system property that acceptsURL reads.
        if (url.toLowerCase().startsWith("jdbc:cdata:trello:") && url.length() > "jdbc:cdata:trello:".length()) {
            connectionUrl = url.substring("jdbc:cdata:trello:".length());
        } else if (url.toLowerCase().startsWith("jdbc:trello:") && url.length() > "jdbc:trello:".length()) {
            connectionUrl = url.substring("jdbc:trello:".length());
        } else {
            // A schema-prefixed URL returns that schema's property list immediately, ignoring both
            // info and any options in the URL.
            for (int i = 1; i < prefixes.length; ++i) {
                String prefix = prefixes[i] + ":" + "jdbc:trello:";
                String cdataPrefix = prefixes[i] + ":" + "jdbc:cdata:trello:";
                if (url.toLowerCase().startsWith(prefix) || url.toLowerCase().startsWith(cdataPrefix)) {
                    return getPropertyInfosFromSchema(PropertySchema.read(prefixes[i]));
                }
            }
        }
        Hashtable<String, String> options = new Hashtable<String, String>();
        // Options are parsed only for URLs under one of the two plain prefixes. For any other URL
        // the map stays empty, and every entry below takes its value from info or from the
        // built-in default.
        if (url != null && (url.toLowerCase().startsWith("jdbc:trello:") || url.toLowerCase().startsWith("jdbc:cdata:trello:"))) {
            try {
                connectionUrl = DriverUtil.decodeUrl(connectionUrl);
                options = SqlUtils.parseOptions(connectionUrl);
            } catch (Exception ex) {
                // Decoding and parsing errors surface as an SQLException carrying only the
                // message.
                throw DriverUtil.createSqlException(ex.getMessage());
            }
        }
        // Maps the URL's option keys, with spaces removed, lowercased and underscores kept, to
        // entries that hold the URL value. The blocks below look up the lowercase name. When one
        // matches, the entry is reused with its URL value, and its name, description, required
        // flag and choices are overwritten, so a URL value takes precedence over info and the
        // default.
        Hashtable<String, ConfigProperty> props = new Hashtable<String, ConfigProperty>();
        // Underscores are kept here, unlike in connect. A URL key Auth_Scheme therefore becomes
        // auth_scheme and does not match the authscheme lookup, so that entry falls back to info
        // or its default. URL keys that no block claims stay in this map and are never returned.
        for (Enumeration<String> keys = options.keys(); keys.hasMoreElements(); ) {
            String key = keys.nextElement();
            String value = options.get(key).trim();
            String str = key.replace(" ", "").toLowerCase();
            // Placeholder entries carry only the raw key and the trimmed value. Description,
            // required flag and choices are filled in when a block below claims the entry;
            // unclaimed entries keep required false and null choices.
            props.put(str, new ConfigProperty(key, value, false, null, null));
        }
        // Entries are appended in block order, and that order carries over to the returned array.
        List<ConfigProperty> s = new ArrayList<ConfigProperty>();
        // AuthScheme block, the pattern every block below repeats. The value comes from info under
        // the lowercase name, with default Auto; the entry is required; and the comma list splits
        // into three choices. A list that splits into only one element, such as the empty literal,
        // is reported as null choices, so only lists of two or more values reach the caller.
        String str2 = "AuthScheme";
        // Properties.getProperty is case-sensitive, so only an info key spelled exactly authscheme
        // is seen. An info key written AuthScheme is ignored and the default Auto is reported.
        String str3 = info.getProperty("authscheme", "Auto").toString();
        String str4 = "The scheme used for authentication. Accepted entries are Auto,Token and OAuth.";
        String[] str5 = "Auto,Token,OAuth".split(",");
        boolean boolean1 = true;
        String lowerCase = str2.toLowerCase();
        ConfigProperty configProperty;
        // When the URL supplied this option, its entry and URL value are reused and relabeled;
        // otherwise a new entry is built from the info value or the default.
        if (props.containsKey(lowerCase)) {
            configProperty = props.get(lowerCase);
            configProperty.description = str4;
            configProperty.name = str2;
            configProperty.required = boolean1;
            configProperty.choices = ((str5.length == 1) ? null : str5);
        } else {
            configProperty = new ConfigProperty(str2, str3, boolean1, str4, (str5.length == 1) ? null : str5);
        }
        s.add(configProperty);
        // APIKey is required, has an empty default and offers no choices. A URL value replaces any
        // info value, because the reused URL entry never reads info.
        String str6 = "APIKey";
        String str7 = info.getProperty("apikey", "").toString();
        String str8 = "The Trello API key.";
        String[] str9 = "".split(",");
        boolean boolean2 = true;
        String lowerCase2 = str6.toLowerCase();
        ConfigProperty configProperty2;
        if (props.containsKey(lowerCase2)) {
            configProperty2 = props.get(lowerCase2);
            configProperty2.description = str8;
            configProperty2.name = str6;
            configProperty2.required = boolean2;
            configProperty2.choices = ((str9.length == 1) ? null : str9);
        } else {
            configProperty2 = new ConfigProperty(str6, str7, boolean2, str8, (str9.length == 1) ? null : str9);
        }
        s.add(configProperty2);
        // Token is required and free text. For example, Token=abc in the URL and token=xyz in info
        // report abc, since the URL entry is reused and xyz is never read into it.
        String str10 = "Token";
        String str11 = info.getProperty("token", "").toString();
        String str12 = "The Trello Token.";
        String[] str13 = "".split(",");
        boolean boolean3 = true;
        String lowerCase3 = str10.toLowerCase();
        ConfigProperty configProperty3;
        if (props.containsKey(lowerCase3)) {
            configProperty3 = props.get(lowerCase3);
            configProperty3.description = str12;
            configProperty3.name = str10;
            configProperty3.required = boolean3;
            configProperty3.choices = ((str13.length == 1) ? null : str13);
        } else {
            configProperty3 = new ConfigProperty(str10, str11, boolean3, str12, (str13.length == 1) ? null : str13);
        }
        s.add(configProperty3);
        // OrganizationId is optional with an empty default and no choices. Only an info key
        // spelled exactly organizationid is consulted.
        String str14 = "OrganizationId";
        String str15 = info.getProperty("organizationid", "").toString();
        String str16 = "The Trello OrganizationId.";
        String[] str17 = "".split(",");
        boolean boolean4 = false;
        String lowerCase4 = str14.toLowerCase();
        ConfigProperty configProperty4;
        if (props.containsKey(lowerCase4)) {
            configProperty4 = props.get(lowerCase4);
            configProperty4.description = str16;
            configProperty4.name = str14;
            configProperty4.required = boolean4;
            configProperty4.choices = ((str17.length == 1) ? null : str17);
        } else {
            configProperty4 = new ConfigProperty(str14, str15, boolean4, str16, (str17.length == 1) ? null : str17);
        }
        s.add(configProperty4);
        // BoardId is optional with an empty default. A URL key Board_Id normalizes here to
        // board_id and is not matched, so the info value or the empty default is reported.
        String str18 = "BoardId";
        String str19 = info.getProperty("boardid", "").toString();
        String str20 = "The Trello BoardId.";
        String[] str21 = "".split(",");
        boolean boolean5 = false;
        String lowerCase5 = str18.toLowerCase();
        ConfigProperty configProperty5;
        if (props.containsKey(lowerCase5)) {
            configProperty5 = props.get(lowerCase5);
            configProperty5.description = str20;
            configProperty5.name = str18;
            configProperty5.required = boolean5;
            configProperty5.choices = ((str21.length == 1) ? null : str21);
        } else {
            configProperty5 = new ConfigProperty(str18, str19, boolean5, str20, (str21.length == 1) ? null : str21);
        }
        s.add(configProperty5);
        // MemberId is optional with an empty default and no choices, and follows the same lookup
        // order: URL entry first, then info under memberid, then the default.
        String str22 = "MemberId";
        String str23 = info.getProperty("memberid", "").toString();
        String str24 = "The Trello MemberId.";
        String[] str25 = "".split(",");
        boolean boolean6 = false;
        String lowerCase6 = str22.toLowerCase();
        ConfigProperty configProperty6;
        if (props.containsKey(lowerCase6)) {
            configProperty6 = props.get(lowerCase6);
            configProperty6.description = str24;
            configProperty6.name = str22;
            configProperty6.required = boolean6;
            configProperty6.choices = ((str25.length == 1) ? null : str25);
        } else {
            configProperty6 = new ConfigProperty(str22, str23, boolean6, str24, (str25.length == 1) ? null : str25);
        }
        s.add(configProperty6);
        // InitiateOAuth is optional, defaults to OFF and offers three choices. The choices only
        // describe the allowed values; a URL or info value outside them is still reported
        // unchanged.
        String str26 = "InitiateOAuth";
        String str27 = info.getProperty("initiateoauth", "OFF").toString();
        String str28 = "Set this property to initiate the process to obtain or refresh the OAuth access token when you connect.";
        String[] str29 = "OFF,GETANDREFRESH,REFRESH".split(",");
        boolean boolean7 = false;
        String lowerCase7 = str26.toLowerCase();
        ConfigProperty configProperty7;
        if (props.containsKey(lowerCase7)) {
            configProperty7 = props.get(lowerCase7);
            configProperty7.description = str28;
            configProperty7.name = str26;
            configProperty7.required = boolean7;
            configProperty7.choices = ((str29.length == 1) ? null : str29);
        } else {
            configProperty7 = new ConfigProperty(str26, str27, boolean7, str28, (str29.length == 1) ? null : str29);
        }
        s.add(configProperty7);
        // OAuthClientId is marked required even though AuthScheme defaults to Auto; the flag is
        // fixed here and does not depend on the chosen scheme.
        String str30 = "OAuthClientId";
        String str31 = info.getProperty("oauthclientid", "").toString();
        String str32 = "The client Id assigned when you register your application with an OAuth authorization server.";
        String[] str33 = "".split(",");
        boolean boolean8 = true;
        String lowerCase8 = str30.toLowerCase();
        ConfigProperty configProperty8;
        if (props.containsKey(lowerCase8)) {
            configProperty8 = props.get(lowerCase8);
            configProperty8.description = str32;
            configProperty8.name = str30;
            configProperty8.required = boolean8;
            configProperty8.choices = ((str33.length == 1) ? null : str33);
        } else {
            configProperty8 = new ConfigProperty(str30, str31, boolean8, str32, (str33.length == 1) ? null : str33);
        }
        s.add(configProperty8);
        // OAuthClientSecret is required with an empty default and no choices. Its value is
        // reported as found, with no masking in this method.
        String str34 = "OAuthClientSecret";
        String str35 = info.getProperty("oauthclientsecret", "").toString();
        String str36 = "The client secret assigned when you register your application with an OAuth authorization server.";
        String[] str37 = "".split(",");
        boolean boolean9 = true;
        String lowerCase9 = str34.toLowerCase();
        ConfigProperty configProperty9;
        if (props.containsKey(lowerCase9)) {
            configProperty9 = props.get(lowerCase9);
            configProperty9.description = str36;
            configProperty9.name = str34;
            configProperty9.required = boolean9;
            configProperty9.choices = ((str37.length == 1) ? null : str37);
        } else {
            configProperty9 = new ConfigProperty(str34, str35, boolean9, str36, (str37.length == 1) ? null : str37);
        }
        s.add(configProperty9);
        // OAuthAccessToken is required with an empty default. A URL key OAuth_Access_Token becomes
        // oauth_access_token here and is not matched, so info or the default applies.
        String str38 = "OAuthAccessToken";
        String str39 = info.getProperty("oauthaccesstoken", "").toString();
        String str40 = "The access token for connecting using OAuth.";
        String[] str41 = "".split(",");
        boolean boolean10 = true;
        String lowerCase10 = str38.toLowerCase();
        ConfigProperty configProperty10;
        if (props.containsKey(lowerCase10)) {
            configProperty10 = props.get(lowerCase10);
            configProperty10.description = str40;
            configProperty10.name = str38;
            configProperty10.required = boolean10;
            configProperty10.choices = ((str41.length == 1) ? null : str41);
        } else {
            configProperty10 = new ConfigProperty(str38, str39, boolean10, str40, (str41.length == 1) ? null : str41);
        }
        s.add(configProperty10);
        // OAuthAccessTokenSecret is required with an empty default and no choices, making it the
        // last of the required entries in block order.
        String str42 = "OAuthAccessTokenSecret";
        String str43 = info.getProperty("oauthaccesstokensecret", "").toString();
        String str44 = "The OAuth access token secret for connecting using OAuth.";
        String[] str45 = "".split(",");
        boolean boolean11 = true;
        String lowerCase11 = str42.toLowerCase();
        ConfigProperty configProperty11;
        if (props.containsKey(lowerCase11)) {
            configProperty11 = props.get(lowerCase11);
            configProperty11.description = str44;
            configProperty11.name = str42;
            configProperty11.required = boolean11;
            configProperty11.choices = ((str45.length == 1) ? null : str45);
        } else {
            configProperty11 = new ConfigProperty(str42, str43, boolean11, str44, (str45.length == 1) ? null : str45);
        }
        s.add(configProperty11);
        // OAuthSettingsLocation is optional. Its default is a literal path beginning with
        // %APPDATA%, reported without expansion unless info or the URL gives another value.
        String str46 = "OAuthSettingsLocation";
        String str47 = info.getProperty("oauthsettingslocation", "%APPDATA%\\ExampleVendor\\Trello Data Provider\\OAuthSettings.txt").toString();
        String str48 = "The location of the settings file where OAuth values are saved when InitiateOAuth is set to GETANDREFRESH or REFRESH . Alternatively, you can hold this location in memory by specifying a value starting with 'memory://'.";
        String[] str49 = "".split(",");
        boolean boolean12 = false;
        String lowerCase12 = str46.toLowerCase();
        ConfigProperty configProperty12;
        if (props.containsKey(lowerCase12)) {
            configProperty12 = props.get(lowerCase12);
            configProperty12.description = str48;
            configProperty12.name = str46;
            configProperty12.required = boolean12;
            configProperty12.choices = ((str49.length == 1) ? null : str49);
        } else {
            configProperty12 = new ConfigProperty(str46, str47, boolean12, str48, (str49.length == 1) ? null : str49);
        }
        s.add(configProperty12);
        // CallbackURL is optional and defaults to a fixed local callback address; the value is
        // reported as text and never parsed here.
        String str50 = "CallbackURL";
        String str51 = info.getProperty("callbackurl", "http://localhost:33333").toString();
        String str52 = "The OAuth callback URL to return to when authenticating. This value must match the callback URL you specify in your app settings.";
        String[] str53 = "".split(",");
        boolean boolean13 = false;
        String lowerCase13 = str50.toLowerCase();
        ConfigProperty configProperty13;
        if (props.containsKey(lowerCase13)) {
            configProperty13 = props.get(lowerCase13);
            configProperty13.description = str52;
            configProperty13.name = str50;
            configProperty13.required = boolean13;
            configProperty13.choices = ((str53.length == 1) ? null : str53);
        } else {
            configProperty13 = new ConfigProperty(str50, str51, boolean13, str52, (str53.length == 1) ? null : str53);
        }
        s.add(configProperty13);
        // OAuthVerifier is optional with an empty default and no choices.
        String str54 = "OAuthVerifier";
        String str55 = info.getProperty("oauthverifier", "").toString();
        String str56 = "The verifier code returned from the OAuth authorization URL.";
        String[] str57 = "".split(",");
        boolean boolean14 = false;
        String lowerCase14 = str54.toLowerCase();
        ConfigProperty configProperty14;
        if (props.containsKey(lowerCase14)) {
            configProperty14 = props.get(lowerCase14);
            configProperty14.description = str56;
            configProperty14.name = str54;
            configProperty14.required = boolean14;
            configProperty14.choices = ((str57.length == 1) ? null : str57);
        } else {
            configProperty14 = new ConfigProperty(str54, str55, boolean14, str56, (str57.length == 1) ? null : str57);
        }
        s.add(configProperty14);
        // AuthToken is optional with an empty default. Its info lookup uses authtoken, which
        // differs from the token key used for Token.
        String str58 = "AuthToken";
        String str59 = info.getProperty("authtoken", "").toString();
        String str60 = "The authentication token used to request and obtain the OAuth Access Token.";
        String[] str61 = "".split(",");
        boolean boolean15 = false;
        String lowerCase15 = str58.toLowerCase();
        ConfigProperty configProperty15;
        if (props.containsKey(lowerCase15)) {
            configProperty15 = props.get(lowerCase15);
            configProperty15.description = str60;
            configProperty15.name = str58;
            configProperty15.required = boolean15;
            configProperty15.choices = ((str61.length == 1) ? null : str61);
        } else {
            configProperty15 = new ConfigProperty(str58, str59, boolean15, str60, (str61.length == 1) ? null : str61);
        }
        s.add(configProperty15);
        // AuthKey is optional with an empty default and no choices. Its info lookup uses authkey,
        // which differs from the apikey key used by APIKey.
        String str62 = "AuthKey";
        String str63 = info.getProperty("authkey", "").toString();
        String str64 = "The authentication secret used to request and obtain the OAuth Access Token.";
        String[] str65 = "".split(",");
        boolean boolean16 = false;
        String lowerCase16 = str62.toLowerCase();
        ConfigProperty configProperty16;
        if (props.containsKey(lowerCase16)) {
            configProperty16 = props.get(lowerCase16);
            configProperty16.description = str64;
            configProperty16.name = str62;
            configProperty16.required = boolean16;
            configProperty16.choices = ((str65.length == 1) ? null : str65);
        } else {
            configProperty16 = new ConfigProperty(str62, str63, boolean16, str64, (str65.length == 1) ? null : str65);
        }
        s.add(configProperty16);
        // OAuthRefreshToken is optional with an empty default and no choices.
        String str66 = "OAuthRefreshToken";
        String str67 = info.getProperty("oauthrefreshtoken", "").toString();
        String str68 = "The OAuth refresh token for the corresponding OAuth access token.";
        String[] str69 = "".split(",");
        boolean boolean17 = false;
        String lowerCase17 = str66.toLowerCase();
        ConfigProperty configProperty17;
        if (props.containsKey(lowerCase17)) {
            configProperty17 = props.get(lowerCase17);
            configProperty17.description = str68;
            configProperty17.name = str66;
            configProperty17.required = boolean17;
            configProperty17.choices = ((str69.length == 1) ? null : str69);
        } else {
            configProperty17 = new ConfigProperty(str66, str67, boolean17, str68, (str69.length == 1) ? null : str69);
        }
        s.add(configProperty17);
        // OAuthExpiresIn is optional with an empty default. The value is reported as text, so a
        // non-numeric entry passes through unchecked.
        String str70 = "OAuthExpiresIn";
        String str71 = info.getProperty("oauthexpiresin", "").toString();
        String str72 = "The lifetime in seconds of the OAuth AccessToken.";
        String[] str73 = "".split(",");
        boolean boolean18 = false;
        String lowerCase18 = str70.toLowerCase();
        ConfigProperty configProperty18;
        if (props.containsKey(lowerCase18)) {
            configProperty18 = props.get(lowerCase18);
            configProperty18.description = str72;
            configProperty18.name = str70;
            configProperty18.required = boolean18;
            configProperty18.choices = ((str73.length == 1) ? null : str73);
        } else {
            configProperty18 = new ConfigProperty(str70, str71, boolean18, str72, (str73.length == 1) ? null : str73);
        }
        s.add(configProperty18);
        // OAuthTokenTimestamp is optional with an empty default. Like every value here, it stays a
        // string and is not parsed.
        String str74 = "OAuthTokenTimestamp";
        String str75 = info.getProperty("oauthtokentimestamp", "").toString();
        String str76 = "The Unix epoch timestamp in milliseconds when the current Access Token was created.";
        String[] str77 = "".split(",");
        boolean boolean19 = false;
        String lowerCase19 = str74.toLowerCase();
        ConfigProperty configProperty19;
        if (props.containsKey(lowerCase19)) {
            configProperty19 = props.get(lowerCase19);
            configProperty19.description = str76;
            configProperty19.name = str74;
            configProperty19.required = boolean19;
            configProperty19.choices = ((str77.length == 1) ? null : str77);
        } else {
            configProperty19 = new ConfigProperty(str74, str75, boolean19, str76, (str77.length == 1) ? null : str77);
        }
        s.add(configProperty19);
        // SSLServerCert is optional with an empty default and no choices.
        String str78 = "SSLServerCert";
        String str79 = info.getProperty("sslservercert", "").toString();
        String str80 = "The certificate to be accepted from the server when connecting using TLS/SSL.";
        String[] str81 = "".split(",");
        boolean boolean20 = false;
        String lowerCase20 = str78.toLowerCase();
        ConfigProperty configProperty20;
        if (props.containsKey(lowerCase20)) {
            configProperty20 = props.get(lowerCase20);
            configProperty20.description = str80;
            configProperty20.name = str78;
            configProperty20.required = boolean20;
            configProperty20.choices = ((str81.length == 1) ? null : str81);
        } else {
            configProperty20 = new ConfigProperty(str78, str79, boolean20, str80, (str81.length == 1) ? null : str81);
        }
        s.add(configProperty20);
        // FirewallType is optional, defaults to NONE and offers four choices. Because its list has
        // more than one element, it is one of the few entries reported with choices.
        String str82 = "FirewallType";
        String str83 = info.getProperty("firewalltype", "NONE").toString();
        String str84 = "The protocol used by a proxy-based firewall.";
        String[] str85 = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
        boolean boolean21 = false;
        String lowerCase21 = str82.toLowerCase();
        ConfigProperty configProperty21;
        if (props.containsKey(lowerCase21)) {
            configProperty21 = props.get(lowerCase21);
            configProperty21.description = str84;
            configProperty21.name = str82;
            configProperty21.required = boolean21;
            configProperty21.choices = ((str85.length == 1) ? null : str85);
        } else {
            configProperty21 = new ConfigProperty(str82, str83, boolean21, str84, (str85.length == 1) ? null : str85);
        }
        s.add(configProperty21);
        // FirewallServer is optional with an empty default and no choices.
        String str86 = "FirewallServer";
        String str87 = info.getProperty("firewallserver", "").toString();
        String str88 = "The name or IP address of a proxy-based firewall.";
        String[] str89 = "".split(",");
        boolean boolean22 = false;
        String lowerCase22 = str86.toLowerCase();
        ConfigProperty configProperty22;
        if (props.containsKey(lowerCase22)) {
            configProperty22 = props.get(lowerCase22);
            configProperty22.description = str88;
            configProperty22.name = str86;
            configProperty22.required = boolean22;
            configProperty22.choices = ((str89.length == 1) ? null : str89);
        } else {
            configProperty22 = new ConfigProperty(str86, str87, boolean22, str88, (str89.length == 1) ? null : str89);
        }
        s.add(configProperty22);
        // FirewallPort is optional and defaults to the string 0. For example, FirewallPort=1080 in
        // the URL is reported as 1080, with no range check.
        String str90 = "FirewallPort";
        String str91 = info.getProperty("firewallport", "0").toString();
        String str92 = "The TCP port for a proxy-based firewall.";
        String[] str93 = "".split(",");
        boolean boolean23 = false;
        String lowerCase23 = str90.toLowerCase();
        ConfigProperty configProperty23;
        if (props.containsKey(lowerCase23)) {
            configProperty23 = props.get(lowerCase23);
            configProperty23.description = str92;
            configProperty23.name = str90;
            configProperty23.required = boolean23;
            configProperty23.choices = ((str93.length == 1) ? null : str93);
        } else {
            configProperty23 = new ConfigProperty(str90, str91, boolean23, str92, (str93.length == 1) ? null : str93);
        }
        s.add(configProperty23);
        // FirewallUser is optional with an empty default. Its name is not exactly user, so the
        // trailing-space rule below does not apply to it.
        String str94 = "FirewallUser";
        String str95 = info.getProperty("firewalluser", "").toString();
        String str96 = "The user name to use to authenticate with a proxy-based firewall.";
        String[] str97 = "".split(",");
        boolean boolean24 = false;
        String lowerCase24 = str94.toLowerCase();
        ConfigProperty configProperty24;
        if (props.containsKey(lowerCase24)) {
            configProperty24 = props.get(lowerCase24);
            configProperty24.description = str96;
            configProperty24.name = str94;
            configProperty24.required = boolean24;
            configProperty24.choices = ((str97.length == 1) ? null : str97);
        } else {
            configProperty24 = new ConfigProperty(str94, str95, boolean24, str96, (str97.length == 1) ? null : str97);
        }
        s.add(configProperty24);
        // FirewallPassword is optional with an empty default. Its name is not exactly password, so
        // the trailing-space rule below leaves it unchanged.
        String str98 = "FirewallPassword";
        String str99 = info.getProperty("firewallpassword", "").toString();
        String str100 = "A password used to authenticate to a proxy-based firewall.";
        String[] str101 = "".split(",");
        boolean boolean25 = false;
        String lowerCase25 = str98.toLowerCase();
        ConfigProperty configProperty25;
        if (props.containsKey(lowerCase25)) {
            configProperty25 = props.get(lowerCase25);
            configProperty25.description = str100;
            configProperty25.name = str98;
            configProperty25.required = boolean25;
            configProperty25.choices = ((str101.length == 1) ? null : str101);
        } else {
            configProperty25 = new ConfigProperty(str98, str99, boolean25, str100, (str101.length == 1) ? null : str101);
        }
        s.add(configProperty25);
        // ProxyAutoDetect is optional and defaults to False with a capital F. It has no choice
        // list, so any text from info or the URL is reported as given.
        String str102 = "ProxyAutoDetect";
        String str103 = info.getProperty("proxyautodetect", "False").toString();
        String str104 = "This indicates whether to use the system proxy settings or not. This takes precedence over other proxy settings, so you'll need to set ProxyAutoDetect to FALSE in order use custom proxy settings.";
        String[] str105 = "".split(",");
        boolean boolean26 = false;
        String lowerCase26 = str102.toLowerCase();
        ConfigProperty configProperty26;
        if (props.containsKey(lowerCase26)) {
            configProperty26 = props.get(lowerCase26);
            configProperty26.description = str104;
            configProperty26.name = str102;
            configProperty26.required = boolean26;
            configProperty26.choices = ((str105.length == 1) ? null : str105);
        } else {
            configProperty26 = new ConfigProperty(str102, str103, boolean26, str104, (str105.length == 1) ? null : str105);
        }
        s.add(configProperty26);
        // ProxyServer is optional with an empty default and no choices.
        String str106 = "ProxyServer";
        String str107 = info.getProperty("proxyserver", "").toString();
        String str108 = "The hostname or IP address of a proxy to route HTTP traffic through.";
        String[] str109 = "".split(",");
        boolean boolean27 = false;
        String lowerCase27 = str106.toLowerCase();
        ConfigProperty configProperty27;
        if (props.containsKey(lowerCase27)) {
            configProperty27 = props.get(lowerCase27);
            configProperty27.description = str108;
            configProperty27.name = str106;
            configProperty27.required = boolean27;
            configProperty27.choices = ((str109.length == 1) ? null : str109);
        } else {
            configProperty27 = new ConfigProperty(str106, str107, boolean27, str108, (str109.length == 1) ? null : str109);
        }
        s.add(configProperty27);
        // ProxyPort is optional and defaults to the string 80. A URL value such as ProxyPort= 8080
        // is reported as 8080 after trimming.
        String str110 = "ProxyPort";
        String str111 = info.getProperty("proxyport", "80").toString();
        String str112 = "The TCP port the ProxyServer proxy is running on.";
        String[] str113 = "".split(",");
        boolean boolean28 = false;
        String lowerCase28 = str110.toLowerCase();
        ConfigProperty configProperty28;
        if (props.containsKey(lowerCase28)) {
            configProperty28 = props.get(lowerCase28);
            configProperty28.description = str112;
            configProperty28.name = str110;
            configProperty28.required = boolean28;
            configProperty28.choices = ((str113.length == 1) ? null : str113);
        } else {
            configProperty28 = new ConfigProperty(str110, str111, boolean28, str112, (str113.length == 1) ? null : str113);
        }
        s.add(configProperty28);
        // ProxyAuthScheme is optional, defaults to BASIC and offers six choices, the longest
        // choice list in this method.
        String str114 = "ProxyAuthScheme";
        String str115 = info.getProperty("proxyauthscheme", "BASIC").toString();
        String str116 = "The authentication type to use to authenticate to the ProxyServer proxy.";
        String[] str117 = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY".split(",");
        boolean boolean29 = false;
        String lowerCase29 = str114.toLowerCase();
        ConfigProperty configProperty29;
        if (props.containsKey(lowerCase29)) {
            configProperty29 = props.get(lowerCase29);
            configProperty29.description = str116;
            configProperty29.name = str114;
            configProperty29.required = boolean29;
            configProperty29.choices = ((str117.length == 1) ? null : str117);
        } else {
            configProperty29 = new ConfigProperty(str114, str115, boolean29, str116, (str117.length == 1) ? null : str117);
        }
        s.add(configProperty29);
        // ProxyUser is optional with an empty default and no choices.
        String str118 = "ProxyUser";
        String str119 = info.getProperty("proxyuser", "").toString();
        String str120 = "A user name to be used to authenticate to the ProxyServer proxy.";
        String[] str121 = "".split(",");
        boolean boolean30 = false;
        String lowerCase30 = str118.toLowerCase();
        ConfigProperty configProperty30;
        if (props.containsKey(lowerCase30)) {
            configProperty30 = props.get(lowerCase30);
            configProperty30.description = str120;
            configProperty30.name = str118;
            configProperty30.required = boolean30;
            configProperty30.choices = ((str121.length == 1) ? null : str121);
        } else {
            configProperty30 = new ConfigProperty(str118, str119, boolean30, str120, (str121.length == 1) ? null : str121);
        }
        s.add(configProperty30);
        // ProxyPassword is optional with an empty default. Its value is reported as found.
        String str122 = "ProxyPassword";
        String str123 = info.getProperty("proxypassword", "").toString();
        String str124 = "A password to be used to authenticate to the ProxyServer proxy.";
        String[] str125 = "".split(",");
        boolean boolean31 = false;
        String lowerCase31 = str122.toLowerCase();
        ConfigProperty configProperty31;
        if (props.containsKey(lowerCase31)) {
            configProperty31 = props.get(lowerCase31);
            configProperty31.description = str124;
            configProperty31.name = str122;
            configProperty31.required = boolean31;
            configProperty31.choices = ((str125.length == 1) ? null : str125);
        } else {
            configProperty31 = new ConfigProperty(str122, str123, boolean31, str124, (str125.length == 1) ? null : str125);
        }
        s.add(configProperty31);
        // ProxySSLType is optional, defaults to AUTO and offers four choices.
        String str126 = "ProxySSLType";
        String str127 = info.getProperty("proxyssltype", "AUTO").toString();
        String str128 = "The SSL type to use when connecting to the ProxyServer proxy.";
        String[] str129 = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
        boolean boolean32 = false;
        String lowerCase32 = str126.toLowerCase();
        ConfigProperty configProperty32;
        if (props.containsKey(lowerCase32)) {
            configProperty32 = props.get(lowerCase32);
            configProperty32.description = str128;
            configProperty32.name = str126;
            configProperty32.required = boolean32;
            configProperty32.choices = ((str129.length == 1) ? null : str129);
        } else {
            configProperty32 = new ConfigProperty(str126, str127, boolean32, str128, (str129.length == 1) ? null : str129);
        }
        s.add(configProperty32);
        // ProxyExceptions is optional with an empty default. The value is one string and is not
        // split on semicolons here.
        String str130 = "ProxyExceptions";
        String str131 = info.getProperty("proxyexceptions", "").toString();
        String str132 = "A semicolon separated list of destination hostnames or IPs that are exempt from connecting through the ProxyServer .";
        String[] str133 = "".split(",");
        boolean boolean33 = false;
        String lowerCase33 = str130.toLowerCase();
        ConfigProperty configProperty33;
        if (props.containsKey(lowerCase33)) {
            configProperty33 = props.get(lowerCase33);
            configProperty33.description = str132;
            configProperty33.name = str130;
            configProperty33.required = boolean33;
            configProperty33.choices = ((str133.length == 1) ? null : str133);
        } else {
            configProperty33 = new ConfigProperty(str130, str131, boolean33, str132, (str133.length == 1) ? null : str133);
        }
        s.add(configProperty33);
        // Logfile is optional with an empty default. Its info key is logfile in lowercase, so an
        // info key LogFile is not seen.
        String str134 = "Logfile";
        String str135 = info.getProperty("logfile", "").toString();
        String str136 = "A filepath which designates the name and location of the log file.";
        String[] str137 = "".split(",");
        boolean boolean34 = false;
        String lowerCase34 = str134.toLowerCase();
        ConfigProperty configProperty34;
        if (props.containsKey(lowerCase34)) {
            configProperty34 = props.get(lowerCase34);
            configProperty34.description = str136;
            configProperty34.name = str134;
            configProperty34.required = boolean34;
            configProperty34.choices = ((str137.length == 1) ? null : str137);
        } else {
            configProperty34 = new ConfigProperty(str134, str135, boolean34, str136, (str137.length == 1) ? null : str137);
        }
        s.add(configProperty34);
        // Verbosity is optional and defaults to the string 1, with no choice list or numeric
        // check.
        String str138 = "Verbosity";
        String str139 = info.getProperty("verbosity", "1").toString();
        String str140 = "The verbosity level that determines the amount of detail included in the log file.";
        String[] str141 = "".split(",");
        boolean boolean35 = false;
        String lowerCase35 = str138.toLowerCase();
        ConfigProperty configProperty35;
        if (props.containsKey(lowerCase35)) {
            configProperty35 = props.get(lowerCase35);
            configProperty35.description = str140;
            configProperty35.name = str138;
            configProperty35.required = boolean35;
            configProperty35.choices = ((str141.length == 1) ? null : str141);
        } else {
            configProperty35 = new ConfigProperty(str138, str139, boolean35, str140, (str141.length == 1) ? null : str141);
        }
        s.add(configProperty35);
        // LogModules is optional with an empty default and no choices.
        String str142 = "LogModules";
        String str143 = info.getProperty("logmodules", "").toString();
        String str144 = "Core modules to be included in the log file.";
        String[] str145 = "".split(",");
        boolean boolean36 = false;
        String lowerCase36 = str142.toLowerCase();
        ConfigProperty configProperty36;
        if (props.containsKey(lowerCase36)) {
            configProperty36 = props.get(lowerCase36);
            configProperty36.description = str144;
            configProperty36.name = str142;
            configProperty36.required = boolean36;
            configProperty36.choices = ((str145.length == 1) ? null : str145);
        } else {
            configProperty36 = new ConfigProperty(str142, str143, boolean36, str144, (str145.length == 1) ? null : str145);
        }
        s.add(configProperty36);
        // MaxLogFileSize is optional and defaults to 100MB. The value keeps its unit text, since
        // nothing here converts it.
        String str146 = "MaxLogFileSize";
        String str147 = info.getProperty("maxlogfilesize", "100MB").toString();
        String str148 = "A string specifying the maximum size in bytes for a log file (for example, 10 MB).";
        String[] str149 = "".split(",");
        boolean boolean37 = false;
        String lowerCase37 = str146.toLowerCase();
        ConfigProperty configProperty37;
        if (props.containsKey(lowerCase37)) {
            configProperty37 = props.get(lowerCase37);
            configProperty37.description = str148;
            configProperty37.name = str146;
            configProperty37.required = boolean37;
            configProperty37.choices = ((str149.length == 1) ? null : str149);
        } else {
            configProperty37 = new ConfigProperty(str146, str147, boolean37, str148, (str149.length == 1) ? null : str149);
        }
        s.add(configProperty37);
        // MaxLogFileCount is optional and defaults to the string -1. The value is passed through
        // as text.
        String str150 = "MaxLogFileCount";
        String str151 = info.getProperty("maxlogfilecount", "-1").toString();
        String str152 = "A string specifying the maximum file count of log files.";
        String[] str153 = "".split(",");
        boolean boolean38 = false;
        String lowerCase38 = str150.toLowerCase();
        ConfigProperty configProperty38;
        if (props.containsKey(lowerCase38)) {
            configProperty38 = props.get(lowerCase38);
            configProperty38.description = str152;
            configProperty38.name = str150;
            configProperty38.required = boolean38;
            configProperty38.choices = ((str153.length == 1) ? null : str153);
        } else {
            configProperty38 = new ConfigProperty(str150, str151, boolean38, str152, (str153.length == 1) ? null : str153);
        }
        s.add(configProperty38);
        // Location is optional. Its default is a literal %APPDATA% path ending in a Schema folder,
        // reported unexpanded.
        String str154 = "Location";
        String str155 = info.getProperty("location", "%APPDATA%\\ExampleVendor\\Trello Data Provider\\Schema").toString();
        String str156 = "A path to the directory that contains the schema files defining tables, views, and stored procedures.";
        String[] str157 = "".split(",");
        boolean boolean39 = false;
        String lowerCase39 = str154.toLowerCase();
        ConfigProperty configProperty39;
        if (props.containsKey(lowerCase39)) {
            configProperty39 = props.get(lowerCase39);
            configProperty39.description = str156;
            configProperty39.name = str154;
            configProperty39.required = boolean39;
            configProperty39.choices = ((str157.length == 1) ? null : str157);
        } else {
            configProperty39 = new ConfigProperty(str154, str155, boolean39, str156, (str157.length == 1) ? null : str157);
        }
        s.add(configProperty39);
        // BrowsableSchemas is optional with an empty default. The comma list is kept as one
        // string, because only the hard-coded choices literal is split.
        String str158 = "BrowsableSchemas";
        String str159 = info.getProperty("browsableschemas", "").toString();
        String str160 = "This property restricts the schemas reported to a subset of the available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC.";
        String[] str161 = "".split(",");
        boolean boolean40 = false;
        String lowerCase40 = str158.toLowerCase();
        ConfigProperty configProperty40;
        if (props.containsKey(lowerCase40)) {
            configProperty40 = props.get(lowerCase40);
            configProperty40.description = str160;
            configProperty40.name = str158;
            configProperty40.required = boolean40;
            configProperty40.choices = ((str161.length == 1) ? null : str161);
        } else {
            configProperty40 = new ConfigProperty(str158, str159, boolean40, str160, (str161.length == 1) ? null : str161);
        }
        s.add(configProperty40);
        // Tables is optional with an empty default. As with BrowsableSchemas, a list value stays a
        // single string.
        String str162 = "Tables";
        String str163 = info.getProperty("tables", "").toString();
        String str164 = "This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.";
        String[] str165 = "".split(",");
        boolean boolean41 = false;
        String lowerCase41 = str162.toLowerCase();
        ConfigProperty configProperty41;
        if (props.containsKey(lowerCase41)) {
            configProperty41 = props.get(lowerCase41);
            configProperty41.description = str164;
            configProperty41.name = str162;
            configProperty41.required = boolean41;
            configProperty41.choices = ((str165.length == 1) ? null : str165);
        } else {
            configProperty41 = new ConfigProperty(str162, str163, boolean41, str164, (str165.length == 1) ? null : str165);
        }
        s.add(configProperty41);
        // Views is optional with an empty default and no choices.
        String str166 = "Views";
        String str167 = info.getProperty("views", "").toString();
        String str168 = "Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.";
        String[] str169 = "".split(",");
        boolean boolean42 = false;
        String lowerCase42 = str166.toLowerCase();
        ConfigProperty configProperty42;
        if (props.containsKey(lowerCase42)) {
            configProperty42 = props.get(lowerCase42);
            configProperty42.description = str168;
            configProperty42.name = str166;
            configProperty42.required = boolean42;
            configProperty42.choices = ((str169.length == 1) ? null : str169);
        } else {
            configProperty42 = new ConfigProperty(str166, str167, boolean42, str168, (str169.length == 1) ? null : str169);
        }
        s.add(configProperty42);
        // AutoCache is optional and defaults to the string false, with no choice list offering
        // true or false.
        String str170 = "AutoCache";
        String str171 = info.getProperty("autocache", "false").toString();
        String str172 = "Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .";
        String[] str173 = "".split(",");
        boolean boolean43 = false;
        String lowerCase43 = str170.toLowerCase();
        ConfigProperty configProperty43;
        if (props.containsKey(lowerCase43)) {
            configProperty43 = props.get(lowerCase43);
            configProperty43.description = str172;
            configProperty43.name = str170;
            configProperty43.required = boolean43;
            configProperty43.choices = ((str173.length == 1) ? null : str173);
        } else {
            configProperty43 = new ConfigProperty(str170, str171, boolean43, str172, (str173.length == 1) ? null : str173);
        }
        s.add(configProperty43);
        // CacheDriver is optional with an empty default and no choices.
        String str174 = "CacheDriver";
        String str175 = info.getProperty("cachedriver", "").toString();
        String str176 = "The database driver used to cache data.";
        String[] str177 = "".split(",");
        boolean boolean44 = false;
        String lowerCase44 = str174.toLowerCase();
        ConfigProperty configProperty44;
        if (props.containsKey(lowerCase44)) {
            configProperty44 = props.get(lowerCase44);
            configProperty44.description = str176;
            configProperty44.name = str174;
            configProperty44.required = boolean44;
            configProperty44.choices = ((str177.length == 1) ? null : str177);
        } else {
            configProperty44 = new ConfigProperty(str174, str175, boolean44, str176, (str177.length == 1) ? null : str177);
        }
        s.add(configProperty44);
        // CacheConnection is optional with an empty default. Nothing here checks it against other
        // cache entries.
        String str178 = "CacheConnection";
        String str179 = info.getProperty("cacheconnection", "").toString();
        String str180 = "The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.";
        String[] str181 = "".split(",");
        boolean boolean45 = false;
        String lowerCase45 = str178.toLowerCase();
        ConfigProperty configProperty45;
        if (props.containsKey(lowerCase45)) {
            configProperty45 = props.get(lowerCase45);
            configProperty45.description = str180;
            configProperty45.name = str178;
            configProperty45.required = boolean45;
            configProperty45.choices = ((str181.length == 1) ? null : str181);
        } else {
            configProperty45 = new ConfigProperty(str178, str179, boolean45, str180, (str181.length == 1) ? null : str181);
        }
        s.add(configProperty45);
        // CacheLocation is optional. Its default is a literal %APPDATA% path, the same base as the
        // Location default without the Schema folder.
        String str182 = "CacheLocation";
        String str183 = info.getProperty("cachelocation", "%APPDATA%\\ExampleVendor\\Trello Data Provider").toString();
        String str184 = "Specifies the path to the cache when caching to a file.";
        String[] str185 = "".split(",");
        boolean boolean46 = false;
        String lowerCase46 = str182.toLowerCase();
        ConfigProperty configProperty46;
        if (props.containsKey(lowerCase46)) {
            configProperty46 = props.get(lowerCase46);
            configProperty46.description = str184;
            configProperty46.name = str182;
            configProperty46.required = boolean46;
            configProperty46.choices = ((str185.length == 1) ? null : str185);
        } else {
            configProperty46 = new ConfigProperty(str182, str183, boolean46, str184, (str185.length == 1) ? null : str185);
        }
        s.add(configProperty46);
        // CacheTolerance is optional and defaults to the string 600.
        String str186 = "CacheTolerance";
        String str187 = info.getProperty("cachetolerance", "600").toString();
        String str188 = "The tolerance for stale data in the cache specified in seconds when using AutoCache .";
        String[] str189 = "".split(",");
        boolean boolean47 = false;
        String lowerCase47 = str186.toLowerCase();
        ConfigProperty configProperty47;
        if (props.containsKey(lowerCase47)) {
            configProperty47 = props.get(lowerCase47);
            configProperty47.description = str188;
            configProperty47.name = str186;
            configProperty47.required = boolean47;
            configProperty47.choices = ((str189.length == 1) ? null : str189);
        } else {
            configProperty47 = new ConfigProperty(str186, str187, boolean47, str188, (str189.length == 1) ? null : str189);
        }
        s.add(configProperty47);
        // Offline is optional and defaults to the string false.
        String str190 = "Offline";
        String str191 = info.getProperty("offline", "false").toString();
        String str192 = "Use offline mode to get the data from the cache instead of the live source.";
        String[] str193 = "".split(",");
        boolean boolean48 = false;
        String lowerCase48 = str190.toLowerCase();
        ConfigProperty configProperty48;
        if (props.containsKey(lowerCase48)) {
            configProperty48 = props.get(lowerCase48);
            configProperty48.description = str192;
            configProperty48.name = str190;
            configProperty48.required = boolean48;
            configProperty48.choices = ((str193.length == 1) ? null : str193);
        } else {
            configProperty48 = new ConfigProperty(str190, str191, boolean48, str192, (str193.length == 1) ? null : str193);
        }
        s.add(configProperty48);
        // CacheMetadata is optional and defaults to the string false, with no choices.
        String str194 = "CacheMetadata";
        String str195 = info.getProperty("cachemetadata", "false").toString();
        String str196 = "This property determines whether or not to cache the table metadata to a file store.";
        String[] str197 = "".split(",");
        boolean boolean49 = false;
        String lowerCase49 = str194.toLowerCase();
        ConfigProperty configProperty49;
        if (props.containsKey(lowerCase49)) {
            configProperty49 = props.get(lowerCase49);
            configProperty49.description = str196;
            configProperty49.name = str194;
            configProperty49.required = boolean49;
            configProperty49.choices = ((str197.length == 1) ? null : str197);
        } else {
            configProperty49 = new ConfigProperty(str194, str195, boolean49, str196, (str197.length == 1) ? null : str197);
        }
        s.add(configProperty49);
        // BatchSize is optional and defaults to the string 0.
        String str198 = "BatchSize";
        String str199 = info.getProperty("batchsize", "0").toString();
        String str200 = "The maximum size of each batch operation to submit.";
        String[] str201 = "".split(",");
        boolean boolean50 = false;
        String lowerCase50 = str198.toLowerCase();
        ConfigProperty configProperty50;
        if (props.containsKey(lowerCase50)) {
            configProperty50 = props.get(lowerCase50);
            configProperty50.description = str200;
            configProperty50.name = str198;
            configProperty50.required = boolean50;
            configProperty50.choices = ((str201.length == 1) ? null : str201);
        } else {
            configProperty50 = new ConfigProperty(str198, str199, boolean50, str200, (str201.length == 1) ? null : str201);
        }
        s.add(configProperty50);
        // ConnectionLifeTime is optional and defaults to the string 0. Its info key
        // connectionlifetime is all lowercase, like every lookup here.
        String str202 = "ConnectionLifeTime";
        String str203 = info.getProperty("connectionlifetime", "0").toString();
        String str204 = "The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.";
        String[] str205 = "".split(",");
        boolean boolean51 = false;
        String lowerCase51 = str202.toLowerCase();
        ConfigProperty configProperty51;
        if (props.containsKey(lowerCase51)) {
            configProperty51 = props.get(lowerCase51);
            configProperty51.description = str204;
            configProperty51.name = str202;
            configProperty51.required = boolean51;
            configProperty51.choices = ((str205.length == 1) ? null : str205);
        } else {
            configProperty51 = new ConfigProperty(str202, str203, boolean51, str204, (str205.length == 1) ? null : str205);
        }
        s.add(configProperty51);
        // ConnectOnOpen is optional and defaults to the string false.
        String str206 = "ConnectOnOpen";
        String str207 = info.getProperty("connectonopen", "false").toString();
        String str208 = "This property specifies whether to connect to the Trello when the connection is opened.";
        String[] str209 = "".split(",");
        boolean boolean52 = false;
        String lowerCase52 = str206.toLowerCase();
        ConfigProperty configProperty52;
        if (props.containsKey(lowerCase52)) {
            configProperty52 = props.get(lowerCase52);
            configProperty52.description = str208;
            configProperty52.name = str206;
            configProperty52.required = boolean52;
            configProperty52.choices = ((str209.length == 1) ? null : str209);
        } else {
            configProperty52 = new ConfigProperty(str206, str207, boolean52, str208, (str209.length == 1) ? null : str209);
        }
        s.add(configProperty52);
        // IncludeCustomFields is optional and, unlike most boolean-like entries here, defaults to
        // the string true.
        String str210 = "IncludeCustomFields";
        String str211 = info.getProperty("includecustomfields", "true").toString();
        String str212 = "Determines if the custom fields created on a card will be shown.";
        String[] str213 = "".split(",");
        boolean boolean53 = false;
        String lowerCase53 = str210.toLowerCase();
        ConfigProperty configProperty53;
        if (props.containsKey(lowerCase53)) {
            configProperty53 = props.get(lowerCase53);
            configProperty53.description = str212;
            configProperty53.name = str210;
            configProperty53.required = boolean53;
            configProperty53.choices = ((str213.length == 1) ? null : str213);
        } else {
            configProperty53 = new ConfigProperty(str210, str211, boolean53, str212, (str213.length == 1) ? null : str213);
        }
        s.add(configProperty53);
        // IncludeOrganizationBoards is optional and defaults to the string false.
        String str214 = "IncludeOrganizationBoards";
        String str215 = info.getProperty("includeorganizationboards", "false").toString();
        String str216 = "IncludeOrganizationBoards determines if the logged in user has organizations or an enterprise of its own. And want to retrieve data from both organization and personal boards.";
        String[] str217 = "".split(",");
        boolean boolean54 = false;
        String lowerCase54 = str214.toLowerCase();
        ConfigProperty configProperty54;
        if (props.containsKey(lowerCase54)) {
            configProperty54 = props.get(lowerCase54);
            configProperty54.description = str216;
            configProperty54.name = str214;
            configProperty54.required = boolean54;
            configProperty54.choices = ((str217.length == 1) ? null : str217);
        } else {
            configProperty54 = new ConfigProperty(str214, str215, boolean54, str216, (str217.length == 1) ? null : str217);
        }
        s.add(configProperty54);
        // MaxRows is optional and defaults to the string -1, with no numeric check.
        String str218 = "MaxRows";
        String str219 = info.getProperty("maxrows", "-1").toString();
        String str220 = "Limits the number of rows returned when no aggregation or GROUP BY is used in the query. This takes precedence over LIMIT clauses.";
        String[] str221 = "".split(",");
        boolean boolean55 = false;
        String lowerCase55 = str218.toLowerCase();
        ConfigProperty configProperty55;
        if (props.containsKey(lowerCase55)) {
            configProperty55 = props.get(lowerCase55);
            configProperty55.description = str220;
            configProperty55.name = str218;
            configProperty55.required = boolean55;
            configProperty55.choices = ((str221.length == 1) ? null : str221);
        } else {
            configProperty55 = new ConfigProperty(str218, str219, boolean55, str220, (str221.length == 1) ? null : str221);
        }
        s.add(configProperty55);
        // Other is optional with an empty default. Unlike the logging in connect, this method
        // reports its value without reformatting.
        String str222 = "Other";
        String str223 = info.getProperty("other", "").toString();
        String str224 = "These hidden properties are used only in specific use cases.";
        String[] str225 = "".split(",");
        boolean boolean56 = false;
        String lowerCase56 = str222.toLowerCase();
        ConfigProperty configProperty56;
        if (props.containsKey(lowerCase56)) {
            configProperty56 = props.get(lowerCase56);
            configProperty56.description = str224;
            configProperty56.name = str222;
            configProperty56.required = boolean56;
            configProperty56.choices = ((str225.length == 1) ? null : str225);
        } else {
            configProperty56 = new ConfigProperty(str222, str223, boolean56, str224, (str225.length == 1) ? null : str225);
        }
        s.add(configProperty56);
        // PoolIdleTimeout is optional and defaults to the string 60.
        String str226 = "PoolIdleTimeout";
        String str227 = info.getProperty("poolidletimeout", "60").toString();
        String str228 = "The allowed idle time for a connection before it is closed.";
        String[] str229 = "".split(",");
        boolean boolean57 = false;
        String lowerCase57 = str226.toLowerCase();
        ConfigProperty configProperty57;
        if (props.containsKey(lowerCase57)) {
            configProperty57 = props.get(lowerCase57);
            configProperty57.description = str228;
            configProperty57.name = str226;
            configProperty57.required = boolean57;
            configProperty57.choices = ((str229.length == 1) ? null : str229);
        } else {
            configProperty57 = new ConfigProperty(str226, str227, boolean57, str228, (str229.length == 1) ? null : str229);
        }
        s.add(configProperty57);
        // PoolMaxSize is optional and defaults to the string 100. It is not compared with
        // PoolMinSize here.
        String str230 = "PoolMaxSize";
        String str231 = info.getProperty("poolmaxsize", "100").toString();
        String str232 = "The maximum connections in the pool.";
        String[] str233 = "".split(",");
        boolean boolean58 = false;
        String lowerCase58 = str230.toLowerCase();
        ConfigProperty configProperty58;
        if (props.containsKey(lowerCase58)) {
            configProperty58 = props.get(lowerCase58);
            configProperty58.description = str232;
            configProperty58.name = str230;
            configProperty58.required = boolean58;
            configProperty58.choices = ((str233.length == 1) ? null : str233);
        } else {
            configProperty58 = new ConfigProperty(str230, str231, boolean58, str232, (str233.length == 1) ? null : str233);
        }
        s.add(configProperty58);
        // PoolMinSize is optional and defaults to the string 1.
        String str234 = "PoolMinSize";
        String str235 = info.getProperty("poolminsize", "1").toString();
        String str236 = "The minimum number of connections in the pool.";
        String[] str237 = "".split(",");
        boolean boolean59 = false;
        String lowerCase59 = str234.toLowerCase();
        ConfigProperty configProperty59;
        if (props.containsKey(lowerCase59)) {
            configProperty59 = props.get(lowerCase59);
            configProperty59.description = str236;
            configProperty59.name = str234;
            configProperty59.required = boolean59;
            configProperty59.choices = ((str237.length == 1) ? null : str237);
        } else {
            configProperty59 = new ConfigProperty(str234, str235, boolean59, str236, (str237.length == 1) ? null : str237);
        }
        s.add(configProperty59);
        // PoolWaitTime is optional and defaults to the string 60.
        String str238 = "PoolWaitTime";
        String str239 = info.getProperty("poolwaittime", "60").toString();
        String str240 = "The max seconds to wait for an available connection.";
        String[] str241 = "".split(",");
        boolean boolean60 = false;
        String lowerCase60 = str238.toLowerCase();
        ConfigProperty configProperty60;
        if (props.containsKey(lowerCase60)) {
            configProperty60 = props.get(lowerCase60);
            configProperty60.description = str240;
            configProperty60.name = str238;
            configProperty60.required = boolean60;
            configProperty60.choices = ((str241.length == 1) ? null : str241);
        } else {
            configProperty60 = new ConfigProperty(str238, str239, boolean60, str240, (str241.length == 1) ? null : str241);
        }
        s.add(configProperty60);
        // PseudoColumns is optional with an empty default and no choices.
        String str242 = "PseudoColumns";
        String str243 = info.getProperty("pseudocolumns", "").toString();
        String str244 = "This property indicates whether or not to include pseudo columns as columns to the table.";
        String[] str245 = "".split(",");
        boolean boolean61 = false;
        String lowerCase61 = str242.toLowerCase();
        ConfigProperty configProperty61;
        if (props.containsKey(lowerCase61)) {
            configProperty61 = props.get(lowerCase61);
            configProperty61.description = str244;
            configProperty61.name = str242;
            configProperty61.required = boolean61;
            configProperty61.choices = ((str245.length == 1) ? null : str245);
        } else {
            configProperty61 = new ConfigProperty(str242, str243, boolean61, str244, (str245.length == 1) ? null : str245);
        }
        s.add(configProperty61);
        // Readonly is optional and defaults to the string false. Its lowercase key readonly
        // matches URL keys such as Read Only, because spaces are removed.
        String str246 = "Readonly";
        String str247 = info.getProperty("readonly", "false").toString();
        String str248 = "You can use this property to enforce read-only access to Trello from the provider.";
        String[] str249 = "".split(",");
        boolean boolean62 = false;
        String lowerCase62 = str246.toLowerCase();
        ConfigProperty configProperty62;
        if (props.containsKey(lowerCase62)) {
            configProperty62 = props.get(lowerCase62);
            configProperty62.description = str248;
            configProperty62.name = str246;
            configProperty62.required = boolean62;
            configProperty62.choices = ((str249.length == 1) ? null : str249);
        } else {
            configProperty62 = new ConfigProperty(str246, str247, boolean62, str248, (str249.length == 1) ? null : str249);
        }
        s.add(configProperty62);
        // RTK is optional with an empty default. The static key from setRTK is not consulted here,
        // so it is not reported unless it also appears in info or the URL.
        String str250 = "RTK";
        String str251 = info.getProperty("rtk", "").toString();
        String str252 = "The runtime key used for licensing.";
        String[] str253 = "".split(",");
        boolean boolean63 = false;
        String lowerCase63 = str250.toLowerCase();
        ConfigProperty configProperty63;
        if (props.containsKey(lowerCase63)) {
            configProperty63 = props.get(lowerCase63);
            configProperty63.description = str252;
            configProperty63.name = str250;
            configProperty63.required = boolean63;
            configProperty63.choices = ((str253.length == 1) ? null : str253);
        } else {
            configProperty63 = new ConfigProperty(str250, str251, boolean63, str252, (str253.length == 1) ? null : str253);
        }
        s.add(configProperty63);
        // Timeout is optional and defaults to the string 60.
        String str254 = "Timeout";
        String str255 = info.getProperty("timeout", "60").toString();
        String str256 = "The value in seconds until the timeout error is thrown, canceling the operation.";
        String[] str257 = "".split(",");
        boolean boolean64 = false;
        String lowerCase64 = str254.toLowerCase();
        ConfigProperty configProperty64;
        if (props.containsKey(lowerCase64)) {
            configProperty64 = props.get(lowerCase64);
            configProperty64.description = str256;
            configProperty64.name = str254;
            configProperty64.required = boolean64;
            configProperty64.choices = ((str257.length == 1) ? null : str257);
        } else {
            configProperty64 = new ConfigProperty(str254, str255, boolean64, str256, (str257.length == 1) ? null : str257);
        }
        s.add(configProperty64);
        // UseConnectionPooling is optional and defaults to False with a capital F, with no
        // choices.
        String str258 = "UseConnectionPooling";
        String str259 = info.getProperty("useconnectionpooling", "False").toString();
        String str260 = "This property enables connection pooling.";
        String[] str261 = "".split(",");
        boolean boolean65 = false;
        String lowerCase65 = str258.toLowerCase();
        ConfigProperty configProperty65;
        if (props.containsKey(lowerCase65)) {
            configProperty65 = props.get(lowerCase65);
            configProperty65.description = str260;
            configProperty65.name = str258;
            configProperty65.required = boolean65;
            configProperty65.choices = ((str261.length == 1) ? null : str261);
        } else {
            configProperty65 = new ConfigProperty(str258, str259, boolean65, str260, (str261.length == 1) ? null : str261);
        }
        s.add(configProperty65);
        // UserDefinedViews is optional with an empty default. It is the last entry, so it closes
        // the returned array.
        String str262 = "UserDefinedViews";
        String str263 = info.getProperty("userdefinedviews", "").toString();
        String str264 = "A filepath pointing to the JSON configuration file containing your custom views.";
        String[] str265 = "".split(",");
        boolean boolean66 = false;
        String lowerCase66 = str262.toLowerCase();
        ConfigProperty configProperty66;
        if (props.containsKey(lowerCase66)) {
            configProperty66 = props.get(lowerCase66);
            configProperty66.description = str264;
            configProperty66.name = str262;
            configProperty66.required = boolean66;
            configProperty66.choices = ((str265.length == 1) ? null : str265);
        } else {
            configProperty66 = new ConfigProperty(str262, str263, boolean66, str264, (str265.length == 1) ? null : str265);
        }
        s.add(configProperty66);

        // Converts the 66 collected entries in order. Each entry's value is whichever of the URL
        // value, the info value or the default was chosen above.
        ArrayList<DriverPropertyInfo> result = new ArrayList<DriverPropertyInfo>();
        for (int i2 = 0; i2 < s.size(); ++i2) {
            ConfigProperty prop = s.get(i2);
            String propName = prop.name;
            // A name equal to user or password, ignoring case, gets a trailing space, so User
            // would be reported as "User ".
            if (propName.equalsIgnoreCase("user")) {
                propName = propName + " ";
            } else if (propName.equalsIgnoreCase("password")) {
                propName = propName + " ";
            }
            result.add(createPropertyInfo(propName, prop.value, prop.required, prop.description, prop.choices));
        }

        // The zero-length array argument makes toArray allocate a correctly sized array of the
        // element type.
        return result.toArray(new DriverPropertyInfo[0]);
    }

    /**
     * Builds one DriverPropertyInfo per schema row, in reader order. Unlike the plain-URL path, it
     * takes no values from info or from the URL.
     */
    private DriverPropertyInfo[] getPropertyInfosFromSchema(PropertyReader schema) {
        List<DriverPropertyInfo> infos = new ArrayList<DriverPropertyInfo>();
        while (schema.next()) {
            // A choices cell without a comma yields null, so a single allowed value is reported
            // like free text, as in getPropertyInfo. For example, A,B gives two choices and A
            // gives none.
            String choices = schema.get(PropertySchema.CHOICES);
            // REQUIRED counts as true only for the text true, in any case; any other text gives
            // false.
            infos.add(createPropertyInfo(schema.get(PropertySchema.NAME), schema.get(PropertySchema.DEFAULT), schema.get(PropertySchema.REQUIRED).equalsIgnoreCase("true"), schema.get(PropertySchema.DESCRIPTION),
                    (choices.indexOf(",")) > -1 ? choices.split(",") : null));
        }
        return infos.toArray(new DriverPropertyInfo[infos.size()]);
    }

    /**
     * Copies info's value for key into ht, or defaultValue when info lacks the key and defaultValue
     * is non-null. An InputStream value is stored as the object itself, and any other present value
     * as its toString(). CustomizedLog is copied unchanged and only when present, and it never
     * receives a default. info is a Properties, which cannot hold null values, so a true
     * containsKey means v is non-null.
     */
    private static void putConfiguredProperty(Hashtable ht, String name, Properties info, String key, String defaultValue) {
        Object v = info.get(key);
        if (StringUtil.equalsIgnoreCase("CustomizedLog", key)) {
            if (info.containsKey(key)) {
                ht.put(key, v);
            }
        } else if (v instanceof InputStream) {
            ht.put(key, v);
        } else if (info.containsKey(key)) {
            ht.put(key, v.toString());
        } else if (defaultValue != null) {
            ht.put(key, defaultValue);
        }
    }

    /**
     * Called only from the schema path of connect, where o comes from connectionProps. An
     * InputStream is stored as the object itself, while other values are stored as text, so the
     * number 42 becomes the string 42.
     */
    private static void putPropertyValue(Hashtable ht, String key, Object o) {
        if (o instanceof InputStream) {
            ht.put(key, o);
        } else {
            ht.put(key, o.toString());
        }
    }

    /**
     * Copies the five values into a new DriverPropertyInfo. A null value stays null rather than
     * becoming the text null, and the options array is stored as given, with null meaning no fixed
     * choices.
     */
    private DriverPropertyInfo createPropertyInfo(String attribute, String value, boolean required, String description, String[] options) {
        DriverPropertyInfo result = new DriverPropertyInfo(attribute, null);
        result.value = (value != null) ? value.toString() : null;
        result.required = required;
        result.description = description;
        result.choices = options;
        return result;
    }

    @Override
    public boolean jdbcCompliant() {
        // Reports false, telling JDBC tools not to assume full JDBC compliance.
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Every call throws UnsupportedOperationException, so no logger is ever returned.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns a new table that holds twelve ProductInfo entries for every mode. The sync mode adds
     * three more, and any mode other than cloudhub, enterprisehub or sync also gets License; all
     * three names are compared ignoring case.
     */
    public static Hashtable getInformation(String mode) {
        Hashtable table = new Hashtable();
        table.put("Product", ProductInfo.get("Product"));
        table.put("Version", ProductInfo.get("Version"));
        table.put("Datasource", ProductInfo.get("Datasource"));
        table.put("NodeId", ProductInfo.get("NodeId"));
        table.put("HelpURL", ProductInfo.get("HelpURL"));
        table.put("SKU", ProductInfo.get("SKU"));
        table.put("Location", ProductInfo.get("Location"));
        table.put("Environment", ProductInfo.get("Environment"));
        table.put("EnterpriseHubVersion", ProductInfo.get("EnterpriseHubVersion"));
        table.put("AppCfg", ProductInfo.get("AppCfg"));
        table.put("MarketingCategory", ProductInfo.get("MarketingCategory"));
        table.put("RealDB", ProductInfo.get("RealDB"));
        // For example, mode SYNC adds the cache-option default and the two data-sync entries and,
        // by the check below, gets no License entry.
        if ("sync".equalsIgnoreCase(mode)) {
            table.put(ConfigKey.PreferredCacheOptions.toString(), ConfigDefaults.instance.get(ConfigKey.PreferredCacheOptions));
            table.put("DataSyncVersion", ProductInfo.get("DataSyncVersion"));
            table.put("DataSyncCategory", ProductInfo.get("DataSyncCategory"));
        }
        // A null mode matches none of the three names, so it receives License along with the
        // twelve base entries.
        if (!"cloudhub".equalsIgnoreCase(mode) && !"enterprisehub".equalsIgnoreCase(mode) && !"sync".equalsIgnoreCase(mode)) {
            table.put("License", ProductInfo.get("License"));
        }
        return table;
    }

    /**
     * Reads the named schema section and returns one row of 18 strings per property, copying
     * columns 0 through 17 in order. Rows the reader reports as not visible are included only when
     * private_ is true. It shares its name with the Driver method but is static and takes
     * different parameters.
     */
    public static List<String[]> getPropertyInfo(String section, boolean private_) {
        List<String[]> result = new ArrayList<String[]>();
        PropertyReader kv = PropertySchema.read(section);
        while (kv.next()) {
            if (private_ || kv.isVisible()) {
                result.add(new String[] { kv.get(0), kv.get(1), kv.get(2), kv.get(3), kv.get(4),
                        kv.get(5), kv.get(6), kv.get(7), kv.get(8), kv.get(9), kv.get(10), kv.get(11), kv.get(12),
                        kv.get(13), kv.get(14), kv.get(15), kv.get(16), kv.get(17) });
            }
        }
        return result;
    }

    /**
     * Mutable holder for one property that getPropertyInfo reports. It is an inner, non-static
     * class, so each instance needs an enclosing driver, which getPropertyInfo supplies
     * implicitly. Its public fields are overwritten in place when a block claims an entry parsed
     * from the URL.
     */
    class ConfigProperty
    {
        public String name;
        public String value;
        public boolean required;
        public String description;
        public String[] choices;

        /**
         * choices may be null, which createPropertyInfo passes on as a property with no fixed
         * choices.
         */
        public ConfigProperty(String name, String value, boolean required, String description, String[] choices) {
            this.name = name;
            this.value = value;
            this.required = required;
            this.description = description;
            this.choices = choices;
        }
    }
}
