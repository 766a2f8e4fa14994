/*
 * Runs stored procedures and sys_ table queries through DriverManager against the stub server and
 * checks the first row each one returns. Every call goes through row. It opens its own connection
 * from TrelloStubServer.jdbc with the options given, requires the driver's TrelloSPResultSet and
 * collects the first row's columns as strings. The tests cover downloading and uploading
 * attachments, the OAuth 1.0a exchange from authorization URL to a signed query, the licence
 * procedures and metadata cache, and the system tables.
 */
package cdata.jdbc.trello;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Stored procedures and system tables against the stand-in.
 */
class ProcedureTest {
    static final String SPEC_CARD = "5f01de200000000000000022";
    static final String OAUTH = "OAuthClientId=stubkey;OAuthClientSecret=stubsecret";

    /**
     * Only the first row is read. An empty result gives an empty list, so an equality check on
     * that list fails rather than throwing.
     */
    private static List<String> row(String options, String sql) throws Exception {
        try (Connection conn = DriverManager.getConnection(TrelloStubServer.jdbc(options));
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {
            assertInstanceOf(TrelloSPResultSet.class, rs);
            List<String> values = new ArrayList<String>();
            if (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    values.add(rs.getString(i));
                }
            }
            return values;
        }
    }

    @Test
    void downloadAndUploadAttachments(@TempDir Path dir) throws Exception {
        // Without LocalFolder the row holds success, the file name and the content in Base64, and
        // it is compared whole.
        assertEquals(List.of("true", "spec.txt", Base64.getEncoder().encodeToString("Spec text, v2.".getBytes(StandardCharsets.UTF_8))),
                row("", "EXEC DownloadAttachment CardId = '" + SPEC_CARD + "'"));
        row("", "EXEC DownloadAttachment CardId = '" + SPEC_CARD + "', LocalFolder = '" + dir + "'");
        assertEquals("Spec text, v2.", Files.readString(dir.resolve("spec.txt")));
        SQLException several = assertThrows(SQLException.class, () -> row("", "EXEC DownloadAttachment CardId = '5f0216600000000000000026'"));
        assertTrue(several.getMessage().contains("multiple attachments"));
        // The same call that wrote the file above must fail once ProviderPermissions=none is set.
        assertThrows(SQLException.class, () -> row("ProviderPermissions=none", "EXEC DownloadAttachment CardId = '" + SPEC_CARD + "', LocalFolder = '" + dir + "'"));

        Path file = Files.writeString(dir.resolve("upload.txt"), "uploaded");
        // Column 1 is expected to hold the size, 8 bytes for "uploaded" in UTF-8, and column 6 the
        // URL the attachment is served from.
        List<String> out = row("", "EXEC UploadAttachment CardId = '5f0224700000000000000027', AttachmentPath = '" + file + "'");
        assertEquals("8", out.get(1));
        // Reading that URL back checks the stored bytes, since the stub serves uploaded files
        // under its /files/ path.
        try (InputStream in = new URL(out.get(6)).openStream()) {
            assertEquals("uploaded", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals("https://example.test/a.png", row("", "EXEC UploadAttachment CardId = '5f0224700000000000000027', Url = 'https://example.test/a.png'").get(6));
        assertThrows(SQLException.class, () -> row("", "EXEC UploadAttachment Name = 'no card'"));
    }

    @Test
    void oauthAuthorizationThenAccessToken() throws Exception {
        // Column 0 is the URL to open; columns 1 and 2 are handed back below as AuthToken and
        // AuthKey.
        List<String> auth = row(OAUTH, "EXEC GetOAuthAuthorizationURL CallbackUrl = 'http://localhost:33333'");
        String answer;
        try (InputStream in = new URL(auth.get(0)).openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // 15 is the length of "oauth_verifier=", and the stub puts the verifier last in its reply,
        // so the rest of the text is the verifier itself.
        String verifier = answer.substring(answer.indexOf("oauth_verifier=") + 15);
        List<String> token = row(OAUTH, "EXEC GetOAuthAccessToken AuthToken = '" + auth.get(1) + "', AuthKey = '" + auth.get(2) + "', Verifier = '" + verifier + "'");
        String oauth = OAUTH + ";AuthScheme=OAuth;OAuthAccessToken=" + token.get(0) + ";OAuthAccessTokenSecret=" + token.get(1);
        assertEquals(List.of("Roadmap"), row(oauth, "SELECT Name FROM Boards WHERE Starred = true"));
        // A wrong token secret must be refused, which shows the query is authorized by the
        // signature made with that secret.
        assertThrows(SQLException.class, () -> row(oauth.replace(token.get(1), "wrong"), "SELECT Name FROM Boards"));
        // The request token was already exchanged above, so this call, which also has a bad
        // verifier, must fail.
        assertThrows(SQLException.class, () -> row(OAUTH, "EXEC GetOAuthAccessToken AuthToken = '" + auth.get(1) + "', AuthKey = '" + auth.get(2) + "', Verifier = 'bad'"));
    }

    @Test
    void licenceProceduresAlwaysRefuse() throws Exception {
        assertThrows(SQLException.class, () -> row("", "EXEC SYS_ACTIVATELICENSE ProductKey = 'any', FileLocation = 'x'"));
        assertThrows(SQLException.class, () -> row("", "EXEC SYS_INSTALLTRIALLICENSE Name = 'a', Email = 'b', FileLocation = 'c'"));
        assertEquals(List.of("true"), row("", "EXEC SYS_CLEARMETADATACACHE"));
    }

    @Test
    void systemTables() throws Exception {
        assertEquals("Actions", row("", "SELECT * FROM sys_tables").get(4));
        assertEquals(List.of("CardId", "true"), row("", "SELECT ColumnName, IsKey FROM sys_tablecolumns WHERE TableName = 'Cards'"));
        assertEquals(List.of("CARDS_PRIMARYKEY_INDEX", "CardId"), row("", "SELECT IndexName, ColumnName FROM sys_indexes WHERE TableName = 'Cards'"));
        assertEquals("true", row("", "SELECT * FROM sys_connect").get(0));
        assertEquals("Backlog", row("", "SELECT Name FROM sys_data WHERE Table = 'Lists' ORDER BY Position").get(0));
    }
}
