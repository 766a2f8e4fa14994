/*
 * Maps column names to indexes and back, and reports readiness.
 */
package WelriVia;

public abstract class ColumnReader {
   public abstract boolean isReady();

   public abstract int getColumnIndex(String name);

   public abstract String getColumnName(int index) throws ConnectorException;
}
