/*
 * Declares the callbacks that receive transfer-engine events. There is one per notify method of
 * ClientEvents, with the same parameters, so a relay can forward each event unchanged.
 */
package WelriVia;

/**
 * Receives the events of the transfer engine, as ClientEventRelay passes them on.
 */
public interface ClientListener
{
  void onStatus(int status);
  void onMessage(int category, String msg);
  void onFlags(int categories, int flags, boolean[] values);
  void onPair(String key, String value);
  void onTriple(int questionID, String key, String value);
  void onRange(int type, long min, long max, int unit);
  /**
   * The size and attributes values arrive as the raw numbers the engine reported.
   */
  void onEntry(String name, String longName, String details, int type, String originalPath, long size, int attributes, String owner, String group, boolean additional);
  void onData(byte[] data, String name, String path, String summary, boolean additional);
  void onText(String message);
  void onCount(int value);
  void onBlock(int type, long index, int handles, byte[] data);
}
