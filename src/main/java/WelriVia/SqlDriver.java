/*
 * Driver entry that fixes its driver class name in both the constructor and the getter; copy
 * returns a new instance.
 */
package WelriVia;

class SqlDriver extends SqlDriverEntry {
   public SqlDriver() {
      super.setDriverClassName("cdata.jdbc.sql.SQLDriver");
   }

   @Override
   public String getDriverClassName() {
      return "cdata.jdbc.sql.SQLDriver";
   }

   @Override
   protected DriverEntry copy() {
      return new SqlDriver();
   }
}
