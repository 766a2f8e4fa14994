import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * The README's example: connects with the URL given on the command line, runs one SQL statement (the values
 * after it bound to its parameters, in order) and prints the rows, tab separated, under a header of the
 * column names.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    Class.forName("cdata.jdbc.trello.TrelloDriver");
    try (Connection conn = DriverManager.getConnection(args[0]);
         PreparedStatement stmt = conn.prepareStatement(args[1])) {
      for (int i = 2; i < args.length; i++)
        stmt.setString(i - 1, args[i]);
      if (!stmt.execute()) {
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
