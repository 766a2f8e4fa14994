package WelriVia;

/**
 * The events the config store raises; ConfigRelay receives them and passes them on to its listener.
 */
public interface ConfigEvents
{
  void notifyFlags(int categories, boolean[] values);
  void notifyCode(int code);
  void notifyEntry(String key, int type, int format, String value, boolean[] additional);
  void notifyList(String[] keys, boolean[] additional);
  void notifyData(byte[] data, String name, long flags, int settings);
}
