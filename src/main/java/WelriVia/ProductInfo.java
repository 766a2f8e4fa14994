package WelriVia;

import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Facts about this product, as the driver reports them to its hosts.
 */
public class ProductInfo {

  private static final String PRODUCT = "Trello JDBC Driver";
  private static final String DATASOURCE = "Trello";
  private static final String CATEGORY = "Collaboration";
  private static final Map<String, String> facts = new LinkedHashMap<String, String>();
  private static final Map<String, String> settings = new HashMap<String, String>();

  static {
    String version = buildVersion();
    facts.put("Product", PRODUCT);
    facts.put("Version", version);
    facts.put("Datasource", DATASOURCE);
    facts.put("NodeId", nodeId());
    facts.put("HelpURL", "README.md");
    facts.put("SKU", "TRELLO-JDBC-" + version);
    facts.put("Location", location());
    facts.put("Environment", "Java " + System.getProperty("java.version") + "; " + System.getProperty("os.name"));
    facts.put("EnterpriseHubVersion", version);
    facts.put("AppCfg", "");
    facts.put("MarketingCategory", CATEGORY);
    facts.put("RealDB", DATASOURCE);
    facts.put("DataSyncVersion", version);
    facts.put("DataSyncCategory", CATEGORY);
  }

  private ProductInfo() {
  }

  /**
   * Returns the fact called name, or "" for a name with no value; never null.
   */
  public static String get(String name) {
    if ("License".equals(name))
      return licenseStatus();
    String value = facts.get(name);
    return value == null ? "" : value;
  }

  /**
   * Product settings read by the shared helpers; this build sets none.
   */
  public static Map<String, String> getSettings() {
    return settings;
  }

  /**
   * The licence state: no runtime key passes the check in this build.
   */
  private static String licenseStatus() {
    String key = LicenseManager.getRuntimeKey(14, ProductInfo.class, null);
    return LicenseManager.checkRuntimeKey(14, null, key) == 0 ? "Licensed" : key == null ? "No runtime key" : "Invalid runtime key";
  }

  /**
   * The version Maven wrote into the jar (pom.properties), else the jar manifest's; "23.0", the driver's
   * own version, when running from unpacked classes.
   */
  private static String buildVersion() {
    try (InputStream in = ProductInfo.class.getResourceAsStream("/META-INF/maven/trello/trello-jdbc/pom.properties")) {
      if (in != null) {
        Properties p = new Properties();
        p.load(in);
        if (p.getProperty("version") != null)
          return p.getProperty("version");
      }
    } catch (Exception ignored) {
    }
    String v = ProductInfo.class.getPackage().getImplementationVersion();
    return v != null ? v : "23.0";
  }

  private static String location() {
    CodeSource source = ProductInfo.class.getProtectionDomain().getCodeSource();
    URL url = source == null ? null : source.getLocation();
    return url == null ? "" : url.getPath();
  }

  /**
   * A stable id of this machine and user, made from names the JVM knows.
   */
  private static String nodeId() {
    String basis = System.getProperty("os.name") + "|" + System.getProperty("user.name") + "|"
        + StringUtil.coalesce(System.getenv("COMPUTERNAME"), System.getenv("HOSTNAME"), "");
    return UUID.nameUUIDFromBytes(basis.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().toUpperCase();
  }
}
