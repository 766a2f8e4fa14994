package WelriVia;

/**
 * The events the transfer engine raises; ClientEventRelay receives them and passes them on to its listener.
 */
public interface ClientEvents
{
  void notifyStatus(int status);
  void notifyMessage(int category, String msg);
  void notifyFlags(int categories, int flags, boolean[] values);
  void notifyPair(String key, String value);
  void notifyTriple(int questionID, String key, String value);
  void notifyRange(int type, long min, long max, int unit);
  void notifyEntry(String name, String longName, String details, int type, String originalPath, long size, int attributes, String owner, String group, boolean additional);
  void notifyData(byte[] data, String name, String path, String summary, boolean additional);
  void notifyText(String message);
  void notifyCount(int value);
  void notifyBlock(int type, long index, int handles, byte[] data);
}
