package WelriVia;

/**
 * A named connection property handed to a {@link DriverDataSource}.
 */
public class PropertyNode {
	private String name;

	private String value;

	public PropertyNode(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}
}
