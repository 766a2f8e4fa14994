package WelriVia;

/**
 * Makes the data source of a driver registered with a {@link DataSourceRegistry}.
 */
public interface DriverLoader {

	/**
	 * Creates a data source, not yet opened.
	 * 
	 * @param databaseURL
	 * @param driverName
	 * @param user
	 * @param password
	 * @return the new data source
	 * @throws Exception when the driver cannot be loaded
	 */
	DriverDataSource create(String databaseURL, String driverName,
			String user, String password) throws Exception;
}
