/*
 * Exposes component settings as typed setters. Each setter turns its value into a Name=Value
 * string and hands it to the inherited config call. The lookup method sends only a name through
 * the same call and returns its answer, so settings are stored and read in one place.
 */
package WelriVia;

/**
 * The client behind ForwardingListener: its settings are kept as config settings, and lookup is its
 * config call ("Name=Value" sets a setting, "Name" reads it).
 */
public class Client extends ComponentBase {
    public Client(EventListener events, Object parent) {
        super(events, parent);
    }

    /**
     * Booleans are written as true or false, so passing true sends TrialVersion=true.
     */
    public void setTrialVersion(boolean trialVersion) {
        config("TrialVersion=" + trialVersion);
    }

    public void setTimeout(int timeout) {
        config("Timeout=" + timeout);
    }

    /**
     * A null value is concatenated as the text null, so the setting receives ProxyServer=null
     * rather than being left unset.
     */
    public void setProxyServer(String proxyServer) {
        config("ProxyServer=" + proxyServer);
    }

    public void setProxyPort(String proxyPort) {
        config("ProxyPort=" + proxyPort);
    }

    public void setProxyProtocol(int proxyProtocol) {
        config("ProxyProtocol=" + proxyProtocol);
    }

    public void setProxyAuthentication(int proxyAuthentication) {
        config("ProxyAuthentication=" + proxyAuthentication);
    }

    public void setProxyUser(String proxyUser) {
        config("ProxyUser=" + proxyUser);
    }

    public void setUseFirewall(boolean useFirewall) {
        config("UseFirewall=" + useFirewall);
    }

    public void setFirewallHost(String firewallHost) {
        config("FirewallHost=" + firewallHost);
    }

    public void setFirewallType(String firewallType) {
        config("FirewallType=" + firewallType);
    }

    public void setFirewallProtocol(int firewallProtocol) {
        config("FirewallProtocol=" + firewallProtocol);
    }

    public void setMaxReconnects(int maxReconnects) {
        config("MaxReconnects=" + maxReconnects);
    }

    /**
     * The name is passed unchanged, with no equals sign; for example, lookup("Timeout") reads back
     * what setTimeout stored.
     */
    public String lookup(String setting) {
        return config(setting);
    }
}
