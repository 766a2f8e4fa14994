/*
 * Builds per-request connector objects from a configuration string and an endpoint. The
 * constructor wires a RuntimeContext, a Processor on that context, and a DefaultConnectionHandler
 * on the endpoint and processor. It also reads boot settings, each the config value combined
 * through StringUtil.coalesce with the system setting, and these update static process-wide flags.
 * createResult builds a ConnectorRequest, records the HTTP method and user agent from the current
 * HTTP context, copies proxy and SSL settings from the config, and wraps the request in a
 * DefaultConnectorResult. The handler and field tables are static and shared by every instance.
 */
package WelriVia;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class RequestFactory {

    /**
     * This flag and platform below are static, so each newly constructed factory rewrites them for
     * all instances.
     */
    public static boolean useNativeJavaCaller = false;

    public static String productName = "";

    public static String productVersion = "";

    public static String productCode = "";

    public static String buildInfo = "";

    public static String licenseKey = "";

    public static String runtimeKey = "";

    public static String oemKey = "";

    public static String installPath = "";

    private static Set loadedNames = null;

    private Processor processor = null;

    private RuntimeContext context = null;

    private String configSource = null;

    /**
     * Placeholder serial copied into every request built by createResult.
     */
    private String serialNumber = "INVALID_UNDEFINED_SNO";

    private int counter = 0;

    private File[] files = null;

    public static String platform = "Java";

    public static String tempPath = "";

    public static boolean parseQueryStringForPostRequest = true;

    private ConnectionHandler connectionHandler = null;

    private String endpoint = null;

    private static Hashtable globalTable = new Hashtable();

    private static Vector handlers = new Vector();

    private static Vector handlerFields = new Vector();

    private static Vector currentFields = new Vector();

    public RequestFactory(String configSource, String endpoint) throws ConnectorException {
        // A null config is stored as an empty string, so later SettingsReader calls always receive
        // a non-null source.
        if (configSource == null) {
            this.configSource = "";
        } else {
            this.configSource = configSource;
        }
        this.endpoint = endpoint;
        SettingsReader boot = new SettingsReader(this.configSource);
        this.context = new RuntimeContext(this);
        this.processor = new Processor(this.context);
        this.connectionHandler = new DefaultConnectionHandler(this.endpoint, this.processor);
        // True only when the combined value equals "true" ignoring case; any other value or null
        // resets the shared flag to false.
        useNativeJavaCaller = "true".equalsIgnoreCase(StringUtil.coalesce(boot.get("use_native_java_caller"), SystemSettings.get("use_native_java_caller")));
        String value = StringUtil.coalesce(boot.get("platform"), SystemSettings.get("platform"));
        if (value != null) {
            // google_app_engine forces the native caller on even if use_native_java_caller said
            // otherwise. platform is only replaced when a value is present.
            if (value.equalsIgnoreCase("google_app_engine")) {
                useNativeJavaCaller = true;
            }
            platform = value;
        }
        String useManagedSecurityApi = StringUtil.coalesce(boot.get("use_managed_security_api"), SystemSettings.get("use_managed_security_api"));
        // Only a non-empty setting has any effect. It is written into a SecurityProvider config
        // and read back, and when that reads as false through toBoolean with default false, the
        // provider type is set to 1.
        if (!StringUtil.isNullOrEmpty(useManagedSecurityApi)) {
            SecurityProvider settings = new SecurityProvider();
            settings.config("UseManagedSecurityAPI=" + useManagedSecurityApi);
            if (!StringUtil.toBoolean(settings.config("UseManagedSecurityAPI"), false)) {
                settings.setProviderType(1);
            }
        }
        String parseQueryString = StringUtil.coalesce(boot.get("parse_querystring_for_post_request"), SystemSettings.get("parse_querystring_for_post_request"));
        // Only a non-empty setting overrides the static flag, parsed with a default of true.
        if (!StringUtil.isNullOrEmpty(parseQueryString)) {
            parseQueryStringForPostRequest = StringUtil.parseBoolean(parseQueryString, true);
        }
    }

    public ConnectionHandler getConnectionHandler() {
        return this.connectionHandler;
    }

    public String getConfigSource() {
        return this.configSource;
    }

    public Processor getProcessor() {
        return this.processor;
    }

    public RuntimeContext getContext() {
        return this.context;
    }

    public ConnectorResult createResult(InputValues inputValues, OutputStream response, OutputStream outData, TypeInfo typeInfo, int flags) {
        ConnectorRequest request = new ConnectorRequest(this, inputValues, response, outData, typeInfo, flags);
        HttpContext httpContext = HttpContextHolder.current();
        // The HTTP section is skipped when there is no current context or request, or when flags
        // equals 8.
        if (httpContext != null && httpContext.getRequest() != null && flags != 8) {
            addMetaLink(request);
            String method = httpContext.getRequest().getMethod().toLowerCase();
            String overridePost = httpContext.getRequest().getHeader("X-HTTP-Method");
            // X-HTTP-Method overrides the method only for POST. For example, POST with
            // X-HTTP-Method: DELETE records "delete", while GET with the same header records
            // "get".
            if (method.equalsIgnoreCase("post") && overridePost != null) {
                request.getDataSection().setValue("data:httpmethod", overridePost.toLowerCase());
            } else {
                request.getDataSection().setValue("data:httpmethod", method.toLowerCase());
            }
            String userAgent = httpContext.getRequest().getHeader("User-Agent");
            if (userAgent != null) {
                request.getDataSection().setValue("data:useragent", userAgent.toLowerCase());
            }
        }
        request.settings.endpoint = this.endpoint;
        // The config is re-read on every call, and each proxy or SSL key overrides the request's
        // setting only when present.
        SettingsReader boot = new SettingsReader(this.configSource);
        String server = boot.get("proxy_server");
        if (server != null) {
            request.settings.proxyServer = server;
        }
        String port = boot.get("proxy_port");
        if (port != null) {
            request.settings.proxyPort = port;
        }
        String user = boot.get("proxy_user");
        if (user != null) {
            request.settings.proxyUser = user;
        }
        String password = boot.get("proxy_password");
        if (password != null) {
            request.settings.proxyPassword = password;
        }
        String ssl = boot.get("proxy_ssl");
        if (ssl != null) {
            request.settings.proxySsl = ssl;
        }
        String scheme = boot.get("proxy_authscheme");
        if (scheme != null) {
            request.settings.proxyAuthScheme = scheme;
        }
        String auto = boot.get("proxy_auto");
        if (auto != null) {
            request.settings.proxyAuto = auto;
        }
        String eps = boot.get("ssl_enabled_protocols");
        if (eps != null) {
            request.settings.sslEnabledProtocols = RequestUtil.parseProtocols(eps);
        }
        request.settings.configSource = this.configSource;
        request.settings.serialNumber = this.serialNumber;
        return new DefaultConnectorResult(request);
    }

    private static void addMetaLink(ConnectorRequest request) {
        String feed = RequestUtil.buildFeedLink(request.getRequestPath());
        DataSection meta = request.getSection("_meta");
        meta.setValue("rss:link", RequestUtil.getServiceUrl() + "?@html");
        request.settings.feedLink = feed;
    }

    /**
     * Clears every _input value, then maps each parameter by the type of its value. Names not
     * recognised by lookupKnownName are escaped first. A String is added once under its key. Each
     * element of a List is added under key plus "#", and each element must be a String or the cast
     * fails. Input and output streams are registered under "stream:" plus the key. Values of any
     * other type are skipped. prepare runs before the meta link is added.
     */
    public static void applyInputs(ConnectorRequest request, Map parameters) throws ConnectorException {
        DataSection input = request.getSection("_input");
        input.remove("*");
        if (parameters != null) {
            Enumeration e = Collections.enumeration(parameters.keySet());
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                Object value = MapUtil.get(parameters, key);
                if (RequestUtil.lookupKnownName(key) == null) {
                    key = StringUtil.escapeName(key);
                }
                if (value instanceof String) {
                    input.addValue(key, (String) value);
                } else if (value instanceof List) {
                    for (Object obj : (List) value) {
                        input.addValue(key + "#", (String) obj);
                    }
                } else if (value instanceof InputStream) {
                    request.setInputStream("stream:" + key, (InputStream) value);
                } else if (value instanceof OutputStream) {
                    request.setOutputStream("stream:" + key, (OutputStream) value);
                }
            }
        }
        request.prepare();
        addMetaLink(request);
    }

    /**
     * Releases the context if present and drops context and processor. A second call finds context
     * null and only reassigns nulls.
     */
    public void dispose() {
        if (this.context != null) {
            this.context.release();
        }
        this.context = null;
        this.processor = null;
    }

    /**
     * Runs dispose when the object is finalized, then the superclass finalizer.
     */
    @Override
    public void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    public static Hashtable getSharedTable() {
        return globalTable;
    }

    /**
     * Matches by exact runtime class, not equality or subclassing. The loop does not stop at a
     * hit, so the last matching index is returned, or -1 if none matches.
     */
    public static int indexOfHandler(RequestHandler handler) {
        int index = -1;
        for (int x = 0; x < handlers.size(); x++) {
            RequestHandler current = (RequestHandler) handlers.get(x);
            if (handler.getClass() == current.getClass()) {
                index = x;
            }
        }
        return index;
    }

    /**
     * -1 returns null, and a stored null entry returns an empty array. An index beyond the
     * vector's size throws from Vector.get.
     */
    public static FieldInfo[] getFields(int index) {
        FieldInfo[] ret = null;
        if (index != -1) {
            ret = (FieldInfo[]) handlerFields.get(index);
            if (ret == null) {
                ret = new FieldInfo[0];
            }
        }
        return ret;
    }

    /**
     * Grows currentFields with null slots so the index fits; for example, size 2 and index 5 grows
     * it to 6, leaving slots 2 to 4 null.
     */
    public static void setField(FieldInfo field, int index) {
        if (index >= currentFields.size()) {
            currentFields.setSize(index + 1);
        }
        currentFields.set(index, field);
    }
}
