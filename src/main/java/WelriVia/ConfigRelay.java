/*
 * Creates a ConfigStore that reports back to this relay, exposes its entries, value and lifecycle
 * calls, and forwards the store's notifications to an optional ConfigListener. Each store call
 * that can throw DecryptionException has it rethrown as ComponentRuntimeException, so callers
 * handle no checked exceptions.
 */
package WelriVia;

import java.io.InputStream;

public class ConfigRelay implements ConfigEvents
{
  private ConfigStore store = null;
  private ConfigListener listener = null;

  public ConfigRelay()
  {
    this(null);
  }

  public ConfigRelay(ConfigListener l)
  {
    this(l, null);
  }

  /**
   * When o is null, the relay itself becomes the store's second argument. The defaults are:
   * disabled, INI format, empty file, section, encoding and key, and both auto-create and
   * case-sensitive lookups on. The flag is cleared after the try block even if a setter throws.
   */
  public ConfigRelay(ConfigListener l, Object o)
  {
    listener = l;
    try
    {
      store = new ConfigStore(this, (o == null) ? this : o);
      // defaults are applied while the store is flagged as initializing
      store.initializing = true;
      store.setEnabled(false);
      store.setFile("");
      store.setFormat( ConfigStore.FORMAT_INI);
      store.setSection("");
      store.setEncoding("");
      store.setKey("");
      store.setAutoCreate( true);
      store.setCaseSensitive( true);
    }
    catch (DecryptionException e)
    {
    }
    store.initializing = false;
  }

  public int getCount()
  {
    return store.getEntries().size();
  }

  /**
   * The index is zero-based into the store's entry list, matching getCount; an index at or past
   * getCount fails in elementAt.
   */
  public String getName( int index)
  {
    return store.getEntries().elementAt( index).getName();
  }

  public String getValue()
  {
    return store.getValue();
  }

  public String evaluate(String expression)
  {
    try
    {
      return store.evaluate( expression);
    }
    catch (DecryptionException e)
    {
      throw new ComponentRuntimeException(e);
    }
  }

  public void setDefault(String value)
  {
    try
    {
      store.setDefault( value);
    }
    catch (DecryptionException e)
    {
      throw new ComponentRuntimeException(e);
    }
  }

  public void reset()
  {
    try
    {
      store.reset();
    }
    catch (DecryptionException e)
    {
      throw new ComponentRuntimeException(e);
    }
  }

  public void load(InputStream in)
  {
    try
    {
      store.load( in);
    }
    catch (DecryptionException e)
    {
      throw new ComponentRuntimeException(e);
    }
  }

  public void close()
  {
    try
    {
      if (store != null) store.dispose();
    }
    catch (DecryptionException e)
    {
      throw new ComponentRuntimeException(e);
    }
  }

  @Override
  public void notifyFlags( int categories, boolean[] values)
  {
    if (listener != null) listener.onFlags( categories, values);
  }

  @Override
  public void notifyCode( int code)
  {
    if (listener != null) listener.onCode( code);
  }

  @Override
  public void notifyEntry(String key, int type, int format, String value, boolean[] additional)
  {
    if (listener != null) listener.onEntry( key, type, format, value, additional);
  }

  @Override
  public void notifyList(String[] keys, boolean[] additional)
  {
    if (listener != null) listener.onList( keys, additional);
  }

  @Override
  public void notifyData(byte[] data, String name, long flags, int settings)
  {
    if (listener != null) listener.onData( data, name, flags, settings);
  }
}
