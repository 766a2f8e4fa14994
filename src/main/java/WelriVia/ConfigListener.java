package WelriVia;

/**
 * Receives the events of the config store (through ConfigRelay) and the delay of the script engine (through ConfigAdapter).
 */
public interface ConfigListener
{
  void onFlags(int categories, boolean[] values);
  void onCode(int code);
  void onEntry(String key, int type, int format, String value, boolean[] additional);
  void onList(String[] keys, boolean[] additional);
  void onData(byte[] data, String name, long flags, int settings);
  void setDelay(int delay);
}
