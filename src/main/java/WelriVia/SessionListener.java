/*
 * Declares nineteen on callbacks, one for each notify method of SessionEvents with the same
 * parameter list in the same order. Adding, removing or reordering a parameter here needs the same
 * change to the matching notify method, or code passing arguments across would hand values to the
 * wrong parameter or no longer fit.
 */
package WelriVia;

/**
 * Receives the events of the SSH session, as SessionEventRelay passes them on.
 */
public interface SessionListener
{
  /**
   * Arrays come in as references; the call itself copies nothing, so a listener that keeps one
   * shares it with the caller.
   */
  void onHeader(String remoteAddress, int remotePort, String dateAndTime, int[] destinationPorts, String[] methods, String[] logs, String[] replies);
  void onFlags(String name, int flags, boolean[] values);
  void onAttributes(String ownerId, String sourceId, String operation, int port, long number, String value, String label, int destinationPort, long date, long time, long count, int size, int percent, String messageText, boolean typeName, int[] typeValues);
  void onNames(String uidLabels, String uidQueries, String sshKeys, boolean type, int[] uidName);
  void onFlagNames(String rawFlags, String dataLabels, String flags, boolean length, int[] values);
  void onLabel(String name, int foreground, String style);
  void onAltLabel(String name, int flags, String properties);
  void onPaths(String partsPaths, String totalPath, String supportURI, String contents, int[] rights);
  /**
   * The only link to notifyRecord's arguments is their position; the long and String parameters
   * sit in runs where a swap goes unnoticed by the compiler.
   */
  void onRecord(String index, String usagePaths, String securityContexts, int name, int type, int parts, long destinationNames, String size, String flags, int details, long contents, long urlPaths, long attributes, int countInfo, int previousResult, String result, String[] additionsInfo, boolean success, int[] levels);
  void onSize(String archivePath, String path, String objectPath, long entryName, int uuid, int[] accuracy);
  void onChoice(String index, String toolConst, String destinations, boolean type, int[] res);
  void onOption(String propertyName, String path, String titleOrError, String method, int size, boolean format, int[] type);
  void onTimed(String ancestor, String parts, String locked, long name, boolean date, int[] time);
  void onChoices(String oks, String xl, String stateResult, int letters, String[] actions, int[] cancel);
  void onDetails(String mapReference, String parts, String defaultContents, int lengthName, long name, String username, String uuid, int resources, long contents, long properties, long logContents, int featureName, int stringId, String extId, boolean context, int[] properties2);
  /**
   * The count and the twelve arrays are separate arguments; the signature does not tie the count
   * to the array lengths.
   */
  void onTable(String archivePath, String path, String objectPath, int count, int[] fileTypes, long[] sizes, String[] names, String[] owners, int[] attributes, long[] created, long[] modified, long[] accessed, int[] flags, int[] links, String[] longNames, int[] status);
  void onPair(String key, String value);
  /**
   * Two boolean arrays and two String arrays appear in a row, so their order must match onPrompts'
   * callers exactly.
   */
  void onPrompts(String instructions, String cmd, String allowExecution, String documentation, String table, boolean[] extensions, boolean[] disable, String[] messageText, String[] onShowImageFunctions, String onActivate);
  void onPrompt(String name, int size, String data, String moreData);
}
