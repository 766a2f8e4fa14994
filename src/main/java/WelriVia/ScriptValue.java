package WelriVia;

/**
 * A value written in a script: plain text, or a [name] that reads the attribute of the current item
 * ([_input.name] reads the input item's).
 */
public class ScriptValue {
  private final String text;
  private final ScriptNode node;

  public ScriptValue(String text, ScriptNode node) {
    this.text = text;
    this.node = node;
  }

  public String evaluate(ScriptContext context) {
    if (text == null || !text.startsWith("[") || !text.endsWith("]"))
      return text;
    String name = text.substring(1, text.length() - 1).trim();
    if (name.startsWith("_input."))
      return context.getInputItem() == null ? null : context.getInputItem().getAttribute(name.substring(7));
    return context.getCurrentItem() == null ? null : context.getCurrentItem().getAttribute(name);
  }

  @Override
  public String toString() {
    return text;
  }
}
