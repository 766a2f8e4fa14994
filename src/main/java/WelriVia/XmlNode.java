/*
 * Tree node holding a name, an attribute vector, a parent link and ordered children. addChild
 * raises a sticky mixed-children flag when a new child's name differs from the last child's, but
 * only on nodes that have a parent. clear detaches the node and drops its children but keeps its
 * name, attributes and flag.
 */
package WelriVia;

import java.util.Vector;

class XmlNode {

    private String name = "";

    private Vector attributes = new Vector();

    private XmlNode parent = null;

    private Vector<XmlNode> children = new Vector<>();

    private boolean mixedChildren = false;

    public XmlNode() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public XmlNode getParent() {
        return this.parent;
    }

    public void setParent(XmlNode parent) {
        this.parent = parent;
    }

    /**
     * Returns the node's own vector, so children added directly through it skip the mixed-name
     * check in addChild.
     */
    public Vector<XmlNode> getChildren() {
        return this.children;
    }

    // Marks the children as mixed once a child's name differs from the previous child's.
    public void addChild(XmlNode newChild) {
        // Nodes without a parent never set the flag here. Once it is set, the check is skipped,
        // and the flag stays until setMixedChildren(false). For example, children named a, a, then
        // b raise it when b is added.
        if (this.parent != null && !this.mixedChildren) {
            int size = getChildren().size();
            if (size > 0 && !getChildren().get(size - 1).getName().equals(newChild.getName())) {
                setMixedChildren(true);
            }
        }
        this.children.add(newChild);
    }

    public Vector getAttributes() {
        return this.attributes;
    }

    public void setMixedChildren(boolean flag) {
        this.mixedChildren = flag;
    }

    public boolean hasMixedChildren() {
        return this.mixedChildren;
    }

    /**
     * The children's own parent links and the mixed flag are left as they were.
     */
    public void clear() {
        this.parent = null;
        this.children.clear();
    }
}
