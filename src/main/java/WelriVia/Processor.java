package WelriVia;

/**
 * Runs the requests of a request factory in its runtime context.
 */
public class Processor {
  private final RuntimeContext context;

  public Processor(RuntimeContext context) {
    this.context = context;
  }
}
