package WelriVia;

import java.util.Hashtable;

/**
 * The base of a component: its parent and listener, its implementation, and its config call, which takes
 * "Name=Value" to set a setting and "Name" to read it back. A subclass handles its own settings in
 * handleConfig and passes the others here, where they are kept by name; reading one never set is refused.
 * Settings made while initializing is true are the component's defaults, which resetSettings() brings back.
 */
public class ComponentBase {
  protected final ComponentImpl impl;
  private final Hashtable<String, String> settings = new Hashtable<String, String>();
  private final Hashtable<String, String> defaults = new Hashtable<String, String>();
  public boolean initializing = false;

  public ComponentBase(Object parent) {
    this(null, parent);
  }

  public ComponentBase(Object events, Object parent) {
    this.impl = createImpl();
  }

  protected ComponentImpl createImpl() {
    return new DefaultComponentImpl(false, this);
  }

  /**
   * The component's config call.
   */
  public String config(String setting) throws ComponentException {
    return handleConfig(new ConfigRequest(setting));
  }

  protected String handleConfig(ConfigRequest request) throws ComponentException {
    String key = request.getName().toLowerCase();
    if (!request.isGet()) {
      settings.put(key, request.getValue());
      if (initializing) defaults.put(key, request.getValue());
      return "";
    }
    if (!settings.containsKey(key))
      throw new ComponentException("Unknown config setting: " + request.getName());
    return settings.get(key);
  }

  /** Brings back the defaults: the settings made while initializing, and no others. */
  protected void resetSettings() {
    settings.clear();
    settings.putAll(defaults);
  }

  /** Releases the component: the settings kept here are dropped. */
  public void dispose() {
    settings.clear();
  }
}
