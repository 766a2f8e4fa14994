package WelriVia;

/**
 * The plain implementation of a component, in this process; threaded tells whether it may run its work
 * on a thread of its own.
 */
public class DefaultComponentImpl extends ComponentImpl {
  protected final boolean threaded;

  public DefaultComponentImpl(boolean threaded, ComponentBase owner) {
    super(owner);
    this.threaded = threaded;
  }
}
