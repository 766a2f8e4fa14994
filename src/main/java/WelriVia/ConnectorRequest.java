package WelriVia;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * A request a factory makes: its inputs, its sections (_input, _meta, data), its streams and its settings
 * (endpoint, proxy, SSL protocols and the factory's config source and serial number).
 */
public class ConnectorRequest {

  /** The settings a request carries. */
  public static class Settings {
    public String endpoint;
    public String proxyServer;
    public String proxyPort;
    public String proxyUser;
    public String proxyPassword;
    public String proxySsl;
    public String proxyAuthScheme;
    public String proxyAuto;
    public String[] sslEnabledProtocols;
    public String configSource;
    public String serialNumber;
    public String feedLink;
  }

  public final Settings settings = new Settings();
  private final RequestFactory factory;
  private final InputValues inputs;
  private final OutputStream data;
  private final int flags;
  private final Hashtable<String, DataSection> sections = new Hashtable<String, DataSection>();
  private final Hashtable<String, Object> streams = new Hashtable<String, Object>();

  public ConnectorRequest(RequestFactory factory, InputValues inputs, OutputStream response, OutputStream data, TypeInfo typeInfo, int flags) {
    this.factory = factory;
    this.inputs = inputs == null ? new InputValues() : inputs;
    this.data = data;
    this.flags = flags;
  }

  public DataSection getSection(String name) {
    return sections.computeIfAbsent(name, n -> new DataSection());
  }

  public DataSection getDataSection() {
    return getSection("data");
  }

  /** The path of the request: the factory's endpoint. */
  public String getRequestPath() {
    return StringUtil.valueOrDefault(settings.endpoint, "");
  }

  public void setInputStream(String name, InputStream in) {
    streams.put(name, in);
  }

  public void setOutputStream(String name, OutputStream out) {
    streams.put(name, out);
  }

  /**
   * Copies the plain input values into the _input section, where it has none of its own.
   */
  public void prepare() throws ConnectorException {
    DataSection input = getSection("_input");
    for (String name : inputs.keySet())
      if (inputs.get(name) instanceof String && input.getAttribute(name) == null)
        input.addValue(name, (String) inputs.get(name));
  }
}
