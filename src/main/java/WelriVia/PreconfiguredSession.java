/*
 * Passes both arguments to SessionBase unchanged and then switches the session to mode 3.
 */
package WelriVia;

public class PreconfiguredSession extends SessionBase
{
  public PreconfiguredSession(Object o, Object c)
  {
    super(o, c);
    setMode( 3);
  }
}
