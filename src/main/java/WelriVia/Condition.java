package WelriVia;

/**
 * A test of a script (such as rsb:equals or rsb:notequals): the attribute of an item compared with a value.
 * When it holds, the node's children run; action names what else it does ("break" stops the script).
 */
public abstract class Condition {
  protected ScriptNode node;
  protected String content;
  protected ScriptValue attribute;
  protected ScriptValue value;
  protected ScriptValue item;
  protected String action;
  protected String operator;

  public abstract String getName();

  /**
   * Whether the test holds for the context's items. An attribute name in [ ] is read as written; a plain
   * name is read from the item named by "item" (the current item when none).
   */
  public boolean evaluate(ScriptContext context) {
    String name = attribute.evaluate(context);
    String actual;
    if (attribute.toString().startsWith("["))
      actual = name;
    else {
      ScriptItem source = item == null ? context.getCurrentItem() : "_input".equals(item.evaluate(context)) ? context.getInputItem() : context.getCurrentItem();
      actual = source == null ? null : source.getAttribute(name);
    }
    String expected = value.evaluate(context);
    boolean equal = operator.endsWith("ignorecase") ? StringUtil.equalsIgnoreCase(actual, expected) : StringUtil.isEqual(actual, expected);
    return operator.startsWith("not") ? !equal : equal;
  }
}
