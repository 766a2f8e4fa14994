package WelriVia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class DataSourceRegistry {
	private Hashtable<String, DriverLoader> drivers = new Hashtable<String, DriverLoader>();

	private Hashtable<String, DriverDataSource> dataSources = new Hashtable<String, DriverDataSource>();

	/**
	 * Register a new driver.
	 * 
	 * @param name
	 * @param driverLoader
	 */
	public void registerDriver(String name, DriverLoader driverLoader) {
		this.drivers.put(name, driverLoader);
	}

	/**
	 * Returns the cached data source for the given parameters, creating,
	 * opening and caching a new one when none exists.
	 * 
	 * @param databaseURL
	 * @param driver
	 * @param user
	 * @param password
	 * @param propertyNodes
	 * @return the data source
	 * @throws ProviderException 
	 */
	public DriverDataSource getDataSource(String databaseURL, String driver,
			String user, String password, List<PropertyNode> propertyNodes)
			throws ProviderException {
		String cacheKey = DataSourceRegistry.cacheKey(databaseURL, driver, user);

		synchronized (this.dataSources) {

			// if contains, return
			if (this.dataSources.containsKey(cacheKey)) {
				return this.dataSources.get(cacheKey);
			} 
				DriverDataSource newDataSource = createDataSource(databaseURL,
						driver, user, password, propertyNodes);
				if(newDataSource == null)
					return newDataSource;
				
				try {
					newDataSource.open();
				} catch (Exception e) {
					throw new ProviderException(null, ErrorFormatter.format(e));
				}
			
				this.dataSources.put(cacheKey, newDataSource);
				return newDataSource;
			
		}

	}

	/**
	 * Reset the state for the data source registry.
	 */
	public void reset() throws Exception {
		for (Enumeration<String> en = this.dataSources.keys(); en.hasMoreElements();) {
			String key = en.nextElement();
			this.dataSources.remove(key).close();
		}
		this.drivers.clear();
	}

	private DriverDataSource createDataSource(String databaseURL,
			String driverName, String user, String password,
			List<PropertyNode> propertyNodes) throws ProviderException {
		DriverDataSource dataSource = null;
		DriverLoader driverBuilder = null;

		if (this.drivers.containsKey(driverName)) {
			driverBuilder = this.drivers.get(driverName);

			try {
				dataSource = driverBuilder.create(databaseURL,
						driverName, user, password);

				// Add the node;
				if (propertyNodes != null) {

					for (PropertyNode pNode : propertyNodes) {
						dataSource.addProperty(pNode);
					}
				}
			} catch (Exception e) {
				throw new ProviderException(null,
						"Unable to create data source with driver '"
								+ driverName + "', " + StringUtil.getErrorMessage(e));
			}
		}

		if (dataSource == null) {
			throw new ProviderException(null,
					"Unable to load the driver '" + driverName + "'. ");
		}

		return dataSource;
	}

	private static String cacheKey(String databaseURL, String driver, String user) {
		return driver + "_" + databaseURL + "_" + user;
	}
}
