package WelriVia;

/**
 * A driver known by its class name, that can be registered with a
 * {@link DataSourceRegistry} as the loader of its data sources.
 */
abstract class DriverEntry implements DriverLoader {
   private String driverClassName;

   public String getDriverClassName() {
      return this.driverClassName;
   }

   protected void setDriverClassName(String driverClassName) {
      this.driverClassName = driverClassName;
   }

   /**
    * Returns a fresh entry of the same driver.
    */
   protected abstract DriverEntry copy();
}
