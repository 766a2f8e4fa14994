package WelriVia;

/**
 * Base of a session component: the object its events go to, the object that owns it, and its mode.
 */
public class SessionBase
{
  private Object events;
  private Object owner;
  private int mode = 0;

  public SessionBase(Object events, Object owner)
  {
    this.events = events;
    this.owner = owner;
  }

  public Object getEvents()
  {
    return events;
  }

  public Object getOwner()
  {
    return owner;
  }

  public int getMode()
  {
    return mode;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }
}
