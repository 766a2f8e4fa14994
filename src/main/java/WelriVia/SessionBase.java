package WelriVia;

/**
 * Base of a session component: the object its events go to, the object that owns it, and its mode.
 */
public class SessionBase
{
  private int mode = 0;

  public SessionBase(Object events, Object owner)
  {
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
