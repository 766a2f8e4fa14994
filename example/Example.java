import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 The README's example: connects with the URL given on the command line, runs one SQL statement and prints
 the rows, tab separated, under a header of the column names.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    Class.forName("cdata.jdbc.trello.TrelloDriver");
    try (Connection conn = DriverManager.getConnection(args[0]);
         Statement stmt = conn.createStatement()) {
      if (!stmt.execute(args[1])) {
        System.out.println("Rows affected: " + stmt.getUpdateCount());
        return;
      }
      ResultSet rs = stmt.getResultSet();
      ResultSetMetaData meta = rs.getMetaData();
      StringBuilder line = new StringBuilder();
      for (int i = 1; i <= meta.getColumnCount(); i++)
        line.append(i > 1 ? "\t" : "").append(meta.getColumnLabel(i));
      System.out.println(line);
      while (rs.next()) {
        line.setLength(0);
        for (int i = 1; i <= meta.getColumnCount(); i++)
          line.append(i > 1 ? "\t" : "").append(rs.getString(i));
        System.out.println(line);
      }
    }
  }
}
