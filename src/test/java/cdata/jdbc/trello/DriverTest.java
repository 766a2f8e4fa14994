package cdata.jdbc.trello;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverTest {

    private static DriverPropertyInfo find(DriverPropertyInfo[] infos, String name) {
        for (DriverPropertyInfo info : infos) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        return fail("no property " + name);
    }

    @Test
    void registersForItsUrlsOnly() throws Exception {
        Class.forName("cdata.jdbc.trello.TrelloDriver");
        assertInstanceOf(TrelloDriver.class, DriverManager.getDriver("jdbc:trello:APIKey=a;"));
        assertInstanceOf(TrelloDriver.class, DriverManager.getDriver("JDBC:CData:Trello:"));
        assertInstanceOf(TrelloDriver.class, DriverManager.getDriver("sync:jdbc:trello:Token=t"));
        assertNull(new TrelloDriver().connect("jdbc:other:Token=t", new Properties()));
        assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:trellox:"));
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
        assertTrue(st.isClosed());
        try (Connection config = DriverManager.getConnection("jdbc:cdata:trello:config:Token=t;DriverConfigOnly=false");
                Connection sync = DriverManager.getConnection("sync:jdbc:trello:Token=t3", info)) {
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
}
