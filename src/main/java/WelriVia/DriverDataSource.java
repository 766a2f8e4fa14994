package WelriVia;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A data source over a JDBC driver: opening it connects to the URL with the
 * user, the password and the property nodes added to it; closing it closes
 * that connection.
 */
public class DriverDataSource {
	private Driver driver;

	private String url;

	private Properties properties = new Properties();

	private Connection connection = null;

	public DriverDataSource(Driver driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		if (user != null)
			this.properties.setProperty("user", user);
		if (password != null)
			this.properties.setProperty("password", password);
	}

	/**
	 * Add a connection property, used by the next open.
	 * 
	 * @param node
	 */
	public void addProperty(PropertyNode node) {
		if (node != null && node.getName() != null && node.getValue() != null)
			this.properties.setProperty(node.getName(), node.getValue());
	}

	/**
	 * Connect, unless already connected.
	 * 
	 * @throws SQLException when the driver fails or does not accept the URL
	 */
	public void open() throws SQLException {
		if (this.connection != null && !this.connection.isClosed())
			return;
		Connection conn = this.driver.connect(this.url, this.properties);
		if (conn == null)
			throw new SQLException("The driver does not accept the URL '" + this.url + "'.");
		this.connection = conn;
	}

	/**
	 * @return the open connection, or null before open and after close
	 */
	public Connection getConnection() {
		return this.connection;
	}

	public void close() throws SQLException {
		Connection conn = this.connection;
		this.connection = null;
		if (conn != null)
			conn.close();
	}
}
