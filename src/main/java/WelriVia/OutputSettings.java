package WelriVia;

import java.util.Vector;

/**
 * How a definition keeps the items its steps push: streamed on at once, or buffered and written at the end.
 */
public class OutputSettings {
  public boolean buffered;
  private final boolean streaming;

  public OutputSettings(boolean streaming) {
    this.streaming = streaming;
    this.buffered = !streaming;
  }

  public boolean isStreaming() {
    return streaming;
  }

  /**
   * Writes the buffered items to the context's output.
   */
  public void write(ScriptContext context, Vector<ScriptItem> items) {
    context.getOutput().addAll(items);
  }
}
