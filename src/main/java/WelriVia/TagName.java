package WelriVia;

/**
 * The names one script element goes by (such as "rsb:notequals" and "notequal").
 */
public class TagName {
  private final String[] names;

  public TagName(String... names) {
    this.names = names;
  }

  public boolean matches(String name) {
    return StringUtil.indexOf(names, name) > -1;
  }

  /**
   * The name the node is written with, when it is one of these; else the first name.
   */
  public String nameOf(ScriptNode node) {
    return node != null && matches(node.getName()) ? node.getName() : names[0];
  }
}
