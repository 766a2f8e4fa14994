/*
 * Builds a not-equals script condition from a node's attributes, accepting the node under any
 * NOT_EQUALS tag name.
 */
package WelriVia;

import java.util.Enumeration;

class NotEqualsCondition extends Condition {
	static final TagName NOT_EQUALS = new TagName(
			"notequals", "rsb:notequals", "api:notequals",
			"arc:notequals", "notequal");

	private String conditionName = null;

	public NotEqualsCondition(ScriptNode node) throws ScriptException {
		super();
		this.node = node;
		// conditionName is the tag the node used and appears in every error message.
		this.conditionName = NOT_EQUALS.nameOf(node);

		content = null;

		String caseSensitive = null;

		// Only attr, value, item, action and case are accepted, in any letter case; any other
		// attribute throws.
		Enumeration nodeAttributes = this.node.attributes.elements();
		while (nodeAttributes.hasMoreElements()) {
			NodeAttribute nodeAttribute = (NodeAttribute) nodeAttributes.nextElement();
			String attrName = nodeAttribute.getName(), attrValue = nodeAttribute.getValue();

			if (attrName.equalsIgnoreCase("attr")) {
				attribute = new ScriptValue(attrValue, this.node);
			} else if (attrName.equalsIgnoreCase("value")) {
				value = new ScriptValue(attrValue, this.node);
			} else if (attrName.equalsIgnoreCase("item")) {
				item = new ScriptValue(attrValue, this.node);
			} else if (attrName.equalsIgnoreCase("action")) {
				action = attrValue;
			} else if (attrName.equalsIgnoreCase("case")) {
				caseSensitive = attrValue;
			} else
				throw new ScriptException(this.conditionName, "Unknown attribute " + attrName
						+ ".", this.node);
		}

		operator = "notequals";
		// case=ignore or case=insensitive selects the case-insensitive operator; any other case
		// value keeps notequals.
		if (caseSensitive != null
				&& (caseSensitive.equalsIgnoreCase("ignore") || caseSensitive.equalsIgnoreCase("insensitive"))) {
			this.operator = "notequalsignorecase";
		}

		// attr and value are both required; item and action stay optional.
		if (attribute == null || value == null) {
			throw new ScriptException(this.conditionName,
					"Attribute 'attr' and 'value' must be specified for "
							+ this.conditionName + ".", this.node);
		}
	}

	
	@Override
	public String getName() {
		return this.conditionName;
	}

}
