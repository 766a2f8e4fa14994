/*
 * Result handler that takes column metadata and rows, reports completion and can be reset.
 */
package WelriVia;

import java.util.List;

interface ResultBatch extends ResultHandler {
   void setColumns(ColumnInfo[] columns);

   void setRows(List<RowData> rows);

   boolean isDone();

   void reset();
}
