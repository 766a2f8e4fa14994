/*
 * Creates a TransferEngine that reports back to this relay and forwards each of its notifications
 * to an optional ClientListener with the arguments unchanged. The constructors set the engine's
 * defaults. evaluate passes an expression to the engine and rethrows its checked
 * DecryptionException as the unchecked ComponentRuntimeException. With no listener, notifications
 * are dropped.
 */
package WelriVia;

public class ClientEventRelay implements ClientEvents
{
  private TransferEngine engine = null;
  private ClientListener listener = null;

  public ClientEventRelay()
  {
    this(null);
  }

  public ClientEventRelay(ClientListener l)
  {
    this(l, null);
  }

  /**
   * When o is null, the relay itself is passed as the engine's second argument. The defaults leave
   * the engine disabled, with empty host and path, port 0, overwrite off, transfer mode 0 and a
   * timeout of 60.
   */
  public ClientEventRelay(ClientListener l, Object o)
  {
    listener = l;
    try
    {
      engine = new TransferEngine(this, (o == null) ? this : o);
      // defaults are applied while the engine is flagged as initializing
      engine.initializing = true;
      engine.setEnabled(false);
      engine.setRemoteHost("");
      engine.setRemotePort( 0);
      engine.setRemotePath("");
      engine.setOverwrite(false);
      engine.setTransferMode( 0);
      engine.setTimeout( 60);
    }
    catch (DecryptionException e)
    {
    }
    // This runs after the try block, so the flag is cleared even when a default setter throws
    // DecryptionException.
    engine.initializing = false;
  }

  public String evaluate(String expression)
  {
    try
    {
      return engine.evaluate( expression);
    }
    catch (DecryptionException e)
    {
      throw new ComponentRuntimeException(e);
    }
  }

  @Override
  public void notifyStatus( int status)
  {
    if (listener != null) listener.onStatus( status);
  }

  @Override
  public void notifyMessage( int category, String msg)
  {
    if (listener != null) listener.onMessage( category, msg);
  }

  @Override
  public void notifyFlags( int categories, int flags, boolean[] values)
  {
    if (listener != null) listener.onFlags( categories, flags, values);
  }

  @Override
  public void notifyPair(String key, String value)
  {
    if (listener != null) listener.onPair( key, value);
  }

  @Override
  public void notifyTriple( int questionID, String key, String value)
  {
    if (listener != null) listener.onTriple( questionID, key, value);
  }

  @Override
  public void notifyRange( int type, long min, long max, int unit)
  {
    if (listener != null) listener.onRange( type, min, max, unit);
  }

  @Override
  public void notifyEntry(String name, String longName, String details, int type, String originalPath,
      long size, int attributes, String owner, String group, boolean additional)
  {
    if (listener != null) listener.onEntry( name, longName, details, type, originalPath, size, attributes, owner, group, additional);
  }

  @Override
  public void notifyData(byte[] data, String name, String path, String summary, boolean additional)
  {
    if (listener != null) listener.onData( data, name, path, summary, additional);
  }

  @Override
  public void notifyText(String message)
  {
    if (listener != null) listener.onText( message);
  }

  @Override
  public void notifyCount( int value)
  {
    if (listener != null) listener.onCount( value);
  }

  @Override
  public void notifyBlock( int type, long index, int handles, byte[] data)
  {
    if (listener != null) listener.onBlock( type, index, handles, data);
  }
}
