/*
 * Creates an SshSession that reports back to this relay and forwards every session notification to
 * an optional SessionListener, passing each argument unchanged and in the same order. The
 * constructors set connection defaults while the session is flagged as initializing. evaluate
 * passes an expression to the session and turns its checked DecryptionException into
 * ComponentRuntimeException. With no listener, notifications are dropped. Array arguments are
 * handed on as the same references, so a listener sees the session's arrays directly and any
 * change it makes shows in them.
 */
package WelriVia;

public class SessionEventRelay implements SessionEvents
{
  private SshSession client = null;
  private SessionListener listener = null;

  public SessionEventRelay()
  {
    this( null);
  }

  public SessionEventRelay( SessionListener l)
  {
    this( l, null);
  }

  /**
   * When o is null, the relay itself becomes the session's second argument. The defaults are:
   * disabled, password and publickey authentication, a timeout of 60, empty host and user, port
   * 22, and compression none or zlib.
   */
  public SessionEventRelay( SessionListener l, Object o)
  {
    listener = l;
    try
    {
      client = new SshSession(this, (o == null) ? this : o);
      // defaults are applied while the client is flagged as initializing
      client.initializing = true;
      client.setEnabled(false);
      client.setAuthMethods("password,publickey");
      client.setTimeout( 60);
      client.setHost("");
      client.setPort( 22);
      client.setUser("");
      client.setCompressionAlgorithms("none,zlib");
      client.setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,aes256-cbc,aes192-cbc,aes128-cbc,3des-ctr,3des-cbc,blowfish-cbc,arcfour256,arcfour128,arcfour,cast128-cbc,aes256-gcm@openssh.com," +
      "aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
    }
    catch (DecryptionException e)
    {
    }
    // Cleared after the try block, so the session leaves initializing mode even when a setter
    // throws DecryptionException.
    client.initializing = false;
  }

  public String evaluate( String expression)
  {
    try
    {
      return client.evaluate( expression);
    }
    catch ( DecryptionException e)
    {
      // The checked DecryptionException is wrapped, so callers of evaluate declare no exceptions.
      throw new ComponentRuntimeException(e);
    }
  }

  @Override
  public void notifyHeader(String remoteAddress, int remotePort, String dateAndTime, int destinationPorts[], String methods[], String logs[], String replies[])
  {
    if ( listener != null) listener.onHeader( remoteAddress, remotePort, dateAndTime, destinationPorts, methods, logs, replies);

  }

  @Override
  public void notifyFlags(String name, int flags, boolean values[])
  {
    if ( listener != null) listener.onFlags( name, flags, values);
  }

  @Override
  public void notifyAttributes(String ownerId, String sourceId, String operation, int port, long number, String value, String label, int destinationPort, long date, long time, long count,
    int size, int percent, String messageText, boolean typeName, int typeValues[])
  {
    // All sixteen arguments are forwarded in their declared order, with date and time arriving as
    // separate long values.
    if ( listener != null) listener.onAttributes( ownerId, sourceId, operation, port, number, value, label, destinationPort, date, time, count, size, percent, messageText, typeName, typeValues);
  }

  @Override
  public void notifyNames(String uidLabels, String uidQueries, String sshKeys, boolean type, int uidName[])
  {
    if ( listener != null) listener.onNames( uidLabels, uidQueries, sshKeys, type, uidName);
  }

  @Override
  public void notifyFlagNames(String rawFlags, String dataLabels, String flags, boolean length, int values[])
  {
    if ( listener != null) listener.onFlagNames( rawFlags, dataLabels, flags, length, values);
  }

  @Override
  public void notifyLabel(String name, int foreground, String style)
  {
    if ( listener != null) listener.onLabel( name, foreground, style);
  }

  @Override
  public void notifyAltLabel(String name, int flags, String properties)
  {
    if ( listener != null) listener.onAltLabel( name, flags, properties);

  }

  @Override
  public void notifyPaths(String partsPaths, String totalPath, String supportURI, String contents, int rights[])
  {
    if ( listener != null) listener.onPaths( partsPaths, totalPath, supportURI, contents, rights);
  }

  @Override
  public void notifyRecord(String index, String usagePaths, String securityContexts, int name, int type, int parts, long destinationNames, String size, String flags, int details, long contents, long urlPaths, long attributes,
   int countInfo, int previousResult, String result, String additionsInfo[], boolean success, int levels[])
  {
    // The nineteen arguments reach onRecord in their declared order; adding or reordering a
    // parameter means changing the listener's method to match.
    if ( listener != null) listener.onRecord( index, usagePaths, securityContexts, name, type, parts, destinationNames, size, flags, details, contents, urlPaths, attributes, countInfo, previousResult, result, additionsInfo,
    success, levels);
  }

  @Override
  public void notifySize(String archivePath, String path, String objectPath, long entryName, int uuid, int accuracy[])
  {
    if ( listener != null) listener.onSize( archivePath, path, objectPath, entryName, uuid, accuracy);
  }

  @Override
  public void notifyChoice(String index, String toolConst, String destinations, boolean type, int res[])
  {
    if ( listener != null) listener.onChoice( index, toolConst, destinations, type, res);
  }

  @Override
  public void notifyOption(String propertyName, String path, String titleOrError, String method, int size, boolean format, int type[])
  {
    if ( listener != null) listener.onOption( propertyName, path, titleOrError, method, size, format, type);
  }

  @Override
  public void notifyTimed(String ancestor, String parts, String locked, long name, boolean date, int time[])
  {
    if ( listener != null) listener.onTimed( ancestor, parts, locked, name, date, time);
  }

  @Override
  public void notifyChoices(String oks, String xl, String stateResult, int letters, String actions[], int cancel[])
  {
    if ( listener != null) listener.onChoices( oks, xl, stateResult, letters, actions, cancel);
  }

  @Override
  public void notifyDetails(String mapReference, String parts, String defaultContents, int lengthName, long name, String username, String uuid, int resources, long contents, long properties, long logContents, int featureName, int stringId, String extId, boolean context, int properties2[])
  {
    if ( listener != null) listener.onDetails( mapReference, parts, defaultContents, lengthName, name, username, uuid, resources, contents, properties, logContents, featureName, stringId, extId, context, properties2);
  }

  @Override
  public void notifyTable(String archivePath, String path, String objectPath, int count, int fileTypes[], long sizes[], String names[],
    String owners[], int attributes[], long created[], long modified[], long accessed[], int flags[],
    int links[], String longNames[], int status[])
  {
    // The count and all the parallel arrays go out in a single call, so their positions stay
    // aligned for the listener.
    if ( listener != null) listener.onTable( archivePath, path, objectPath, count, fileTypes, sizes, names, owners, attributes, created, modified, accessed, flags, links,
      longNames, status);
  }

  @Override
  public void notifyPair(String key, String value)
  {
    if ( listener != null) listener.onPair( key, value);
  }

  @Override
  public void notifyPrompts(String instructions, String cmd, String allowExecution, String documentation, String table, boolean extensions[], boolean disable[], String messageText[], String[] onShowImageFunctions,
    String onActivate)
  {
    if ( listener != null) listener.onPrompts( instructions, cmd, allowExecution, documentation, table, extensions, disable, messageText, onShowImageFunctions, onActivate);
  }

  @Override
  public void notifyPrompt(String name, int size, String data, String moreData)
  {
    if ( listener != null) listener.onPrompt( name, size, data, moreData);
  }
}
