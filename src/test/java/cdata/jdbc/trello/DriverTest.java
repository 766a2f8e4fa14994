/*
 * Drives the JDBC driver through DriverManager: which URL prefixes it claims, how URL and
 * Properties values reach the connection session, masking of secret values in the log file,
 * property metadata, product information and the runtime key. The last two tests connect to the
 * server TrelloStubServer.jdbc points at and check prepared statements, procedures and database
 * metadata against its fixed rows. Tests that change JVM-wide state, a system property and the
 * static runtime key, restore it in finally.
 */
package cdata.jdbc.trello;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import WelriVia.DbConnection;
import WelriVia.QualifiedName;
import WelriVia.TableUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverTest {

    private static DriverPropertyInfo find(DriverPropertyInfo[] infos, String name) {
        for (DriverPropertyInfo info : infos) {
            // Names match exactly, case included; fail throws, so its return value is never used.
            if (info.name.equals(name)) {
                return info;
            }
        }
        return fail("no property " + name);
    }

    @Test
    void registersForItsUrlsOnly() throws Exception {
        // Loading the class registers the driver, after which DriverManager finds it by URL.
        Class.forName("cdata.jdbc.trello.TrelloDriver");
        // Prefix matching ignores case and covers both prefix forms and the "sync:" form, yet
        // "jdbc:trellox:" is rejected; connect returns null for an unrelated subprotocol, as JDBC
        // expects of a driver that does not handle the URL.
        assertInstanceOf(TrelloDriver.class, DriverManager.getDriver("jdbc:trello:APIKey=a;"));
        assertInstanceOf(TrelloDriver.class, DriverManager.getDriver("JDBC:CData:Trello:"));
        assertInstanceOf(TrelloDriver.class, DriverManager.getDriver("sync:jdbc:trello:Token=t"));
        assertNull(new TrelloDriver().connect("jdbc:other:Token=t", new Properties()));
        assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:trellox:"));
        // With the property set, only the longer prefix form is accepted; clearing it in finally
        // keeps other tests unaffected, since system properties are JVM-wide.
        System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
        try {
            assertFalse(new TrelloDriver().acceptsURL("jdbc:trello:"));
            assertTrue(new TrelloDriver().acceptsURL("jdbc:cdata:trello:"));
        } finally {
            System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
        }
    }

    @Test
    void connectsAndCloses() throws Exception {
        Properties info = new Properties();
        info.setProperty("Auth Scheme", "Token");
        // Session names are lower-cased: the quoted token may contain ";", spaces around the
        // Timeout value are trimmed, the Properties key "Auth Scheme" becomes authscheme, and
        // offline defaults to "false".
        Connection conn = DriverManager.getConnection("jdbc:trello:APIKey=k1;Token='a;b';Timeout= 90 ", info);
        assertFalse(conn.isClosed());
        Statement st = conn.createStatement();
        WelriVia.ConnectionSession session = conn.unwrap(TrelloConnection.class).getSession();
        assertEquals("a;b", session.getProperty("token"));
        assertEquals("90", session.getProperty("timeout"));
        assertEquals("Token", session.getProperty("authscheme"));
        assertEquals("false", session.getProperty("offline"));
        conn.close();
        assertTrue(conn.isClosed());
        // Closing the connection also closes the statements it created.
        assertTrue(st.isClosed());
        try (Connection config = DriverManager.getConnection("jdbc:cdata:trello:config:Token=t;DriverConfigOnly=false");
                Connection sync = DriverManager.getConnection("sync:jdbc:trello:Token=t3", info)) {
            // The "config:" form yields driverconfigonly "true" although the URL says false, while
            // the sync form leaves apikey empty and has no offline entry.
            assertEquals("true", config.unwrap(TrelloConnection.class).getSession().getProperty("driverconfigonly"));
            WelriVia.ConnectionSession syncSession = sync.unwrap(TrelloConnection.class).getSession();
            assertEquals("Token", syncSession.getProperty("authscheme"));
            assertEquals("", syncSession.getProperty("apikey"));
            assertNull(syncSession.getProperty("offline"));
        }
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:trello:APIKey='unclosed"));
        assertNotNull(e.getMessage());
    }

    @Test
    void logsConnectionPropertiesMasked(@TempDir Path dir) throws Exception {
        Path log = dir.resolve("driver.log");
        // Secret properties, including a password nested inside the quoted Other value, must not
        // appear in the log; HideProperties keeps verbosity out entirely, while the harmless
        // Readonly=true part still shows.
        String url = "jdbc:trello:Token=secret123;BoardId=b1;Logfile=" + log + ";Verbosity=2;HideProperties=Verbosity"
                + ";APIKey=zqK;OAuthClientSecret=zqC;OAuthAccessTokenSecret=zqA;ProxyPassword=zqP;FirewallPassword=zqF;Other='Password=zqO;Readonly=true'";
        try (Connection conn = DriverManager.getConnection(url)) {
            assertNotNull(conn);
        }
        String text = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
        assertTrue(text.contains("Connection Property: token = ********"), text);
        assertTrue(text.contains("Connection Property: boardid = b1"), text);
        assertFalse(text.contains("secret123") || text.contains("zq") || text.contains("verbosity ="), text);
        assertTrue(text.contains("Readonly=true"), text);
    }

    @Test
    void reportsPropertyInfo() throws Exception {
        Properties info = new Properties();
        info.setProperty("timeout", "30");
        // URL names match regardless of case (boardid fills BoardId) and are merged with the
        // Properties timeout into 66 entries; the sync URL gets fewer, AuthScheme defaults to
        // Auto, and null Properties is accepted.
        DriverPropertyInfo[] infos = new TrelloDriver().getPropertyInfo("JDBC:Trello:Token=abc;boardid=b1", info);
        assertEquals(66, infos.length);
        assertEquals("abc", find(infos, "Token").value);
        assertTrue(find(infos, "Token").required);
        assertEquals("b1", find(infos, "BoardId").value);
        assertEquals("30", find(infos, "Timeout").value);
        assertArrayEquals(new String[] { "Auto", "Token", "OAuth" }, find(infos, "AuthScheme").choices);
        DriverPropertyInfo[] sync = new TrelloDriver().getPropertyInfo("sync:jdbc:trello:", null);
        assertTrue(sync.length > 0 && sync.length < 66);
        assertEquals("Auto", find(sync, "AuthScheme").value);
    }

    @Test
    void reportsProductInformation() {
        // A null name returns the full set; "SYNC" and "cloudhub" omit License, and SYNC adds
        // DataSyncVersion and PreferredCacheOptions.
        Hashtable all = TrelloDriver.getInformation(null);
        assertEquals("Trello JDBC Driver", all.get("Product"));
        assertEquals("Trello", all.get("Datasource"));
        assertTrue(all.containsKey("License") && all.containsKey("Version"));
        Hashtable sync = TrelloDriver.getInformation("SYNC");
        assertFalse(sync.containsKey("License"));
        assertTrue(sync.containsKey("DataSyncVersion") && sync.containsKey("PreferredCacheOptions"));
        assertFalse(TrelloDriver.getInformation("cloudhub").containsKey("License"));
    }

    @Test
    void listsSchemaRowsHiddenOnlyWhenPrivate() {
        // Rows have 18 fields; the private flag adds hidden rows such as URL, whose field at index
        // 7 is "false", while the public rows number the same 66 as the JDBC property info.
        List<String[]> shown = TrelloDriver.getPropertyInfo("jdbc", false);
        List<String[]> all = TrelloDriver.getPropertyInfo("jdbc", true);
        assertEquals(66, shown.size());
        assertTrue(all.size() > shown.size());
        assertTrue(shown.stream().allMatch(r -> r.length == 18));
        assertTrue(shown.stream().noneMatch(r -> r[0].equals("URL")));
        assertTrue(all.stream().anyMatch(r -> r[0].equals("URL") && r[7].equals("false")));
    }

    @Test
    void runtimeKeyIsRefused() throws Exception {
        // checkRTK rejects both null and this key, yet setRTK still stores it, and a connection
        // opened afterwards carries it as "rtk"; setRTK(null) resets it to empty in finally
        // because the value is static.
        assertFalse(TrelloDriver.checkRTK(null));
        assertFalse(TrelloDriver.checkRTK("ABCD-1234"));
        assertEquals("", TrelloDriver.getRTK());
        TrelloDriver.setRTK("ABCD-1234");
        try (Connection conn = DriverManager.getConnection("jdbc:trello:Token=t2")) {
            assertEquals("ABCD-1234", TrelloDriver.getRTK());
            assertEquals("ABCD-1234", conn.unwrap(TrelloConnection.class).getSession().getProperty("rtk"));
        } finally {
            TrelloDriver.setRTK(null);
        }
        assertEquals("", TrelloDriver.getRTK());
    }

    @Test
    void bindsPreparedStatementParameters() throws Exception {
        try (Connection conn = DriverManager.getConnection(TrelloStubServer.jdbc(""));
             PreparedStatement lists = conn.prepareStatement("SELECT Name, Position FROM Lists WHERE BoardID = ? AND Name = ?")) {
            lists.setString(1, "5f0046500000000000000005");
            lists.setString(2, "Doing");
            ResultSet rs = lists.executeQuery();
            // Exactly one row matches, and Position comes back as a Double.
            assertTrue(rs.next() && rs.getString(1).equals("Doing") && rs.getObject(2) instanceof Double && !rs.next());
            // A value containing a quote and OR is bound as one literal, so it matches no list
            // name instead of widening the query.
            lists.setString(2, "Done' OR Name = 'Doing");
            assertFalse(lists.executeQuery().next());
            lists.clearParameters();
            SQLException unset = assertThrows(SQLException.class, lists::executeQuery);
            // After clearParameters the first placeholder is unbound and is reported by its "@1"
            // name.
            assertTrue(unset.getMessage().contains("Unable to bind the parameter: @1."), unset.getMessage());

            PreparedStatement due = conn.prepareStatement("SELECT Name FROM Cards WHERE BoardId = '5f0046500000000000000005' AND Due > ?");
            // The first timestamp is earlier than the single matching card's due time, so that
            // card is returned; the later one returns nothing.
            due.setTimestamp(1, java.sql.Timestamp.from(java.time.Instant.parse("2026-12-20T11:00:00Z")));
            rs = due.executeQuery();
            assertTrue(rs.next() && rs.getString(1).equals("Write spec") && !rs.next());
            due.setTimestamp(1, java.sql.Timestamp.from(java.time.Instant.parse("2026-12-20T12:30:00Z")));
            assertFalse(due.executeQuery().next());

            // Named placeholders (@card, @text) are still set by position, and the apostrophes in
            // the comment survive the round trip, checked by querying it back at the end.
            PreparedStatement comment = conn.prepareStatement("INSERT INTO Comments (CardID, Comment) VALUES (@card, @text)");
            comment.setString(1, ProcedureTest.SPEC_CARD);
            comment.setString(2, "O'Hara's note");
            assertEquals(1, comment.executeUpdate());
            PreparedStatement upload = conn.prepareStatement("EXEC UploadAttachment CardId = ?, Name = ?, FileName = ?, Content = ?");
            upload.setString(1, "5f0224700000000000000027");
            upload.setString(2, "notes");
            upload.setString(3, "notes.txt");
            // The stream's five bytes are reported as Bytes "5"; the download then writes them to
            // the OutputStream passed with setObject.
            upload.setBinaryStream(4, new ByteArrayInputStream("12345".getBytes(StandardCharsets.UTF_8)));
            rs = upload.executeQuery();
            assertTrue(rs.next());
            assertEquals("5", rs.getString("Bytes"));
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            PreparedStatement download = conn.prepareStatement("EXEC DownloadAttachment CardId = ?, AttachmentId = ?, FileStream = ?");
            download.setString(1, "5f0224700000000000000027");
            download.setString(2, rs.getString("AttachmentId"));
            download.setObject(3, file);
            download.executeQuery();
            assertEquals("12345", file.toString(StandardCharsets.UTF_8));
            PreparedStatement stored = conn.prepareStatement("SELECT CardID FROM Comments WHERE Comment = ?");
            stored.setString(1, "O'Hara's note");
            rs = stored.executeQuery();
            assertTrue(rs.next() && rs.getString(1).equals(ProcedureTest.SPEC_CARD));
        }
    }

    @Test
    void listsTablesAndColumnsInMetadata() throws Exception {
        try (Connection conn = DriverManager.getConnection(TrelloStubServer.jdbc(""))) {
            DatabaseMetaData meta = conn.getMetaData();
            List<String> tables = new ArrayList<String>();
            ResultSet rs = meta.getTables(null, null, "%", null);
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME"));
            }
            // The "%" pattern lists all 25 tables, and getColumns returns the five Lists columns
            // with ordinals 1 to 5 in order.
            assertEquals(25, tables.size());
            assertTrue(tables.contains("Cards"));
            List<String> columns = new ArrayList<String>();
            rs = meta.getColumns(null, null, "Lists", null);
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME") + rs.getInt("ORDINAL_POSITION"));
            }
            assertEquals(List.of("ListId1", "Name2", "Position3", "BoardID4", "Closed5"), columns);
            // "_" in a table pattern stands for one character, so "Checkl_sts" finds Checklists,
            // and "Nam%" selects its Name column typed VARCHAR.
            rs = meta.getColumns(null, null, "Checkl_sts", "Nam%");
            assertTrue(rs.next() && rs.getString("TABLE_NAME").equals("Checklists") && rs.getInt("DATA_TYPE") == java.sql.Types.VARCHAR);
            assertTrue(TableUtils.tableExists(new DbConnection(conn), new QualifiedName(null, null, "Boards")));
            assertFalse(TableUtils.tableExists(new DbConnection(conn), new QualifiedName(null, null, "NoSuchTable")));
        }
    }
}
