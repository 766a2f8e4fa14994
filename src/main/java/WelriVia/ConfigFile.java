package WelriVia;

/**
 * The configuration a handler is set up from: its inputs and the objects it works with (such as the
 * "connection").
 */
public class ConfigFile extends Settings {

  public String getString(String name) {
    return getValue(name);
  }
}
