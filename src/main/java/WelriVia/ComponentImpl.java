package WelriVia;

/**
 * The implementation a component runs on, made by its createImpl().
 */
public abstract class ComponentImpl {
  protected final ComponentBase owner;

  protected ComponentImpl(ComponentBase owner) {
    this.owner = owner;
  }
}
