package WelriVia;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.xml.sax.InputSource;

/**
 * Runs a script's nodes: rsb:set sets an attribute of the current item, a test (rsb:notequals) runs its
 * children when it holds, rsb:call and rsb:push run the op they name (an http(s) URL through
 * RemoteFeedFetcher, else one registered with addOp) or push the current item, and any other element runs
 * its children. Pushed items go to the item handler, else to the output. The context holds the input item,
 * the variables, the feeds' settings by URL key, and the scopes of the definitions being run.
 */
public class ScriptContext {

  /** The definitions being run, innermost last, and the mode ("info" when only metadata is asked for). */
  public static class State {
    public final Stack<ScriptNode> scopes = new Stack<ScriptNode>();
    public String mode = "";
  }

  /** A named value of the context, such as _input. */
  public static class Variable {
    private Object value;

    public Object getValue() {
      return value;
    }

    public void setValue(Object value) {
      this.value = value;
    }
  }

  public final State state = new State();
  public final Hashtable<String, FeedSettings> feeds = new Hashtable<String, FeedSettings>();
  private final Hashtable<String, Variable> variables = new Hashtable<String, Variable>();
  private final Hashtable<String, ScriptStep> ops = new Hashtable<String, ScriptStep>();
  private final Stack<ItemHandler> handlers = new Stack<ItemHandler>();
  private final Vector<ScriptItem> output = new Vector<ScriptItem>();
  private final ScriptNode script;
  private ItemHandler itemHandler;
  private ScriptItem inputItem;
  private ScriptItem currentItem = new ScriptItem();

  private String method;

  public ScriptContext(ScriptNode script, ScriptItem input) {
    this.script = script;
    this.inputItem = input;
  }

  /**
   * The method the script runs for (GET, POST, MERGE, DELETE): an rsb:script part for another method is
   * passed over.
   */
  public void setMethod(String method) {
    this.method = method;
  }

  /**
   * Parses a script's text into its root node.
   */
  public static ScriptNode parse(String text) throws ConnectorException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(false);
      String wellFormed = TrelloAdoProvider.Table.wellFormed(text);
      return new ScriptNode(factory.newDocumentBuilder().parse(new InputSource(new StringReader(wellFormed))).getDocumentElement(), null);
    } catch (Exception e) {
      throw new ConnectorException("500", "The script cannot be read: " + e.getMessage(), e);
    }
  }

  /**
   * Runs the whole script, through the step that collects the items it pushes into the output.
   */
  public void run() throws ConnectorException {
    new InputCollectingStep(this, null).execute(this, true);
  }

  public void addOp(String name, ScriptStep op) {
    ops.put(name.toLowerCase(), op);
  }

  /**
   * Runs one node.
   */
  public void run(ScriptNode node) throws ConnectorException {
    String name = node.getName();
    if (name.equals("rsb:info"))
      return;
    if (name.equals("rsb:script") && node.getAttribute("method") != null && method != null && !method.equalsIgnoreCase(node.getAttribute("method")))
      return;
    if (name.equals("rsb:set")) {
      currentItem.setAttribute(node.getAttribute("attr"), new ScriptValue(node.getAttribute("value"), node).evaluate(this));
    } else if (NotEqualsCondition.NOT_EQUALS.matches(name)) {
      if (new NotEqualsCondition(node).evaluate(this))
        node.run(this);
    } else if (name.equals("rsb:call") || name.equals("rsb:push")) {
      String op = node.getAttribute("op");
      if (op == null) {
        pushItem(currentItem);
      } else if (op.startsWith("http://") || op.startsWith("https://")) {
        new RemoteFeedFetcher(op).execute(this, true);
      } else if (ops.containsKey(op.toLowerCase())) {
        ops.get(op.toLowerCase()).execute(this, true);
      } else {
        throw new ScriptException(name, "Unknown op " + op + ".", node);
      }
    } else {
      node.run(this);
    }
  }

  /**
   * Passes an item to the item handler, or adds it to the output when there is none.
   */
  public void pushItem(ScriptItem item) throws ConnectorException {
    if (itemHandler != null)
      itemHandler.onItem(this, item);
    else
      output.add(ScriptItem.copy(item, false));
  }

  public ScriptNode getNode(String name) throws ConnectorException {
    if (name == null)
      return script;
    ScriptNode found = find(script, name);
    if (found == null)
      throw new ConnectorException("500", "The script has no " + name + ".");
    return found;
  }

  private static ScriptNode find(ScriptNode node, String name) {
    if (node.getName().equals(name))
      return node;
    for (ScriptNode child : node.getChildren()) {
      ScriptNode found = find(child, name);
      if (found != null)
        return found;
    }
    return null;
  }

  public Variable getVariable(String name) {
    return variables.computeIfAbsent(name, n -> new Variable());
  }

  public ItemHandler getItemHandler() {
    return itemHandler;
  }

  /**
   * Makes the handler receive the pushed items until restoreItemHandler.
   */
  public void setItemHandler(ItemHandler handler) {
    handlers.push(itemHandler);
    itemHandler = handler;
  }

  public void restoreItemHandler() {
    itemHandler = handlers.isEmpty() ? null : handlers.pop();
  }

  public ScriptItem getInputItem() {
    return inputItem;
  }

  public ScriptItem getCurrentItem() {
    return currentItem;
  }

  public Vector<ScriptItem> getOutput() {
    return output;
  }
}
