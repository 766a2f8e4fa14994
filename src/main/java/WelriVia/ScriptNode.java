package WelriVia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An element of a script: its name, its attributes (by lowercased name), its child elements, and the
 * definition it belongs to (the nearest rsb:script around it, or the script's root), whose output settings
 * say how the items it pushes are kept.
 */
public class ScriptNode {
  final Hashtable<String, NodeAttribute> attributes = new Hashtable<String, NodeAttribute>();
  private final String name;
  private final ScriptNode parent;
  private final List<ScriptNode> children = new ArrayList<ScriptNode>();
  private OutputSettings output;

  public ScriptNode(Element element, ScriptNode parent) {
    this.name = element.getNodeName();
    this.parent = parent;
    NamedNodeMap attrs = element.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
      attributes.put(attrs.item(i).getNodeName().toLowerCase(), new NodeAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue()));
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        children.add(new ScriptNode((Element) n, this));
  }

  public String getName() {
    return name;
  }

  public String getAttribute(String attr) {
    NodeAttribute a = attributes.get(attr.toLowerCase());
    return a == null ? null : a.getValue();
  }

  public List<ScriptNode> getChildren() {
    return children;
  }

  /**
   * The first child element with the name, or null.
   */
  public ScriptNode child(String childName) {
    for (ScriptNode c : children)
      if (c.name.equals(childName))
        return c;
    return null;
  }

  public ScriptNode getDefinition() {
    ScriptNode n = this;
    while (n.parent != null && !n.name.equals("rsb:script"))
      n = n.parent;
    return n;
  }

  /**
   * The output settings of a definition: buffered unless its "output" attribute is "stream".
   */
  public OutputSettings getOutput() {
    if (output == null)
      output = new OutputSettings("stream".equalsIgnoreCase(getAttribute("output")));
    return output;
  }

  /**
   * Runs the child elements in order.
   */
  public void run(ScriptContext context) throws ConnectorException {
    for (ScriptNode child : children)
      context.run(child);
  }
}
