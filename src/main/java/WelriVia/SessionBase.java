package WelriVia;

/**
 * Base of a session component and its mode; the events object and owner it is made with are not kept.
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
