package WelriVia;

import java.sql.Driver;

/**
 * A JDBC driver entry: its class is loaded by name and its data source connects through it.
 */
abstract class SqlDriverEntry extends DriverEntry {

   @Override
   public DriverDataSource create(String databaseURL, String driverName, String user, String password) throws Exception {
      String className = this.getDriverClassName();
      if (StringUtil.isNullOrEmpty(className)) {
         throw new ClassNotFoundException("No driver class is set for '" + driverName + "'.");
      }
      Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
      if (!(instance instanceof Driver)) {
         throw new ClassCastException("The class '" + className + "' is not a JDBC driver.");
      }
      return new DriverDataSource((Driver) instance, databaseURL, user, password);
   }
}
