/*
 * Creates a table through plain JDBC in a named in-memory H2 database, then checks TableUtils'
 * existence check, column mapping, rename and drop through the DbConnection wrapper. The second
 * test turns newline-separated key=value text into request settings and copies an input table into
 * the request.
 */
package WelriVia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * TableUtils on a DbConnection over an embedded cache database, and RequestFactory from a config source.
 */
class TableUtilsTest {

  @Test
  void tablesOfACacheDatabase() throws Exception {
    // H2 discards a named in-memory database when its last connection closes, so the table lives
    // only inside this try block.
    try (Connection jdbc = DriverManager.getConnection("jdbc:h2:mem:cache")) {
      try (Statement st = jdbc.createStatement()) {
        // Quoted identifiers keep the mixed case the lookups below use.
        st.execute("CREATE TABLE \"Boards\" (\"BoardId\" VARCHAR(24) NOT NULL, \"Name\" VARCHAR(100))");
      }
      DbConnection db = new DbConnection(jdbc);
      QualifiedName boards = new QualifiedName(null, null, "Boards");
      assertTrue(TableUtils.tableExists(db, boards));
      // NOT NULL maps to nullable false, and the size comes back as the string "24".
      ColumnInfo id = TableUtils.toColumnInfo(db.getColumns(null, null, "Boards", null)[0]);
      assertEquals("BoardId", id.name);
      assertFalse(id.nullable);
      assertEquals("24", id.size);

      TableUtils.renameTable(db, boards, new QualifiedName(null, null, "OldBoards"));
      assertFalse(TableUtils.tableExists(db, boards));
      QualifiedName old = new QualifiedName(null, null, "OldBoards");
      assertTrue(TableUtils.tableExists(db, old));
      // Dropping with false removes an existing table; with true a missing table passes quietly,
      // while false on a missing table throws.
      TableUtils.dropTable(db, old, false);
      assertFalse(TableUtils.tableExists(db, old));
      TableUtils.dropTable(db, old, true);
      assertThrows(Exception.class, () -> TableUtils.dropTable(db, old, false));
    }
  }

  @Test
  void requestFactoryCarriesTheConfigSettings() throws Exception {
    // The protocol list is split on commas and trimmed into two entries, and the second argument
    // becomes the endpoint.
    RequestFactory factory = new RequestFactory("proxy_server=proxy.test\nproxy_port=3128\nssl_enabled_protocols=TLSv1.2, TLSv1.3", "/trello");
    Hashtable<String, Object> inputs = new Hashtable<String, Object>();
    inputs.put("BoardId", "b1");
    ConnectorRequest request = factory.createResult(null, null, null, null, 0).getRequest();
    assertEquals("proxy.test", request.settings.proxyServer);
    assertEquals("3128", request.settings.proxyPort);
    assertArrayEquals(new String[] { "TLSv1.2", "TLSv1.3" }, request.settings.sslEnabledProtocols);
    assertEquals("/trello", request.settings.endpoint);
    // applyInputs copies each input pair into the request's "_input" section.
    RequestFactory.applyInputs(request, inputs);
    assertEquals("b1", request.getSection("_input").getAttribute("BoardId"));
    RequestFactory.setField(null, 2);
  }
}
