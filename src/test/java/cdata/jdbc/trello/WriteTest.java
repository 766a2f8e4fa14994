/*
 * Writes through DriverManager and reads each change back with one. That helper joins the first
 * row's first two columns with | and gives null when no row comes back. One test inserts, updates
 * and deletes a card with BoardId set to the Roadmap board, uses its Priority and Approved custom
 * fields, and checks generated keys and refused values. The other test runs the same cycle on
 * Comments. The stub server keeps writes in memory for the whole run, and each test deletes what
 * it added.
 */
package cdata.jdbc.trello;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * INSERT, UPDATE and DELETE on Cards (custom fields included) and Comments, against the stand-in.
 */
class WriteTest {
    static final String BACKLOG = "5f00a8c0000000000000000c";

    private static String one(Statement stmt, String sql) throws SQLException {
        try (ResultSet rs = stmt.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) + "|" + rs.getString(2) : null;
        }
    }

    @Test
    void cardsAreWrittenWithTheirCustomFields() throws Exception {
        try (Connection conn = DriverManager.getConnection(TrelloStubServer.jdbc("BoardId=" + SelectTest.ROADMAP));
             Statement stmt = conn.createStatement()) {
            // Priority is given as 'high' and read back as High, so the value is expected to be
            // matched to its option whatever its case.
            assertEquals(1, stmt.executeUpdate("INSERT INTO Cards (Name, ListID, Priority, Approved) VALUES ('Temp card', '" + BACKLOG + "', 'high', 'true')"));
            try (ResultSet keys = stmt.getGeneratedKeys()) {
                assertTrue(keys.next());
                assertEquals("Temp card|High", one(stmt, "SELECT Name, Priority FROM Cards WHERE CardId = '" + keys.getString("CardId") + "'"));
            }
            assertEquals("High|true", one(stmt, "SELECT Priority, Approved FROM Cards WHERE Name = 'Temp card'"));
            assertEquals(1, stmt.executeUpdate("UPDATE Cards SET Name = 'Temp renamed', Priority = 'Low' WHERE Name = 'Temp card'"));
            assertEquals("Temp renamed|Low", one(stmt, "SELECT Name, Priority FROM Cards WHERE Name LIKE 'Temp%'"));
            // Medium is not one of the field's options, so the update fails and the message lists
            // the valid ones.
            SQLException wrong = assertThrows(SQLException.class, () -> stmt.executeUpdate("UPDATE Cards SET Priority = 'Medium' WHERE Name = 'Temp renamed'"));
            assertTrue(wrong.getMessage().contains("Valid options include: High, Low."), wrong.getMessage());
            // AttachmentCount can't be written.
            assertThrows(SQLException.class, () -> stmt.executeUpdate("UPDATE Cards SET AttachmentCount = 3 WHERE Name = 'Temp renamed'"));
            assertEquals(1, stmt.executeUpdate("DELETE FROM Cards WHERE Name = 'Temp renamed'"));
            assertNull(one(stmt, "SELECT Name, CardId FROM Cards WHERE Name LIKE 'Temp%'"));
        }
    }

    @Test
    void commentsRunTheScriptsWriteParts() throws Exception {
        try (Connection conn = DriverManager.getConnection(TrelloStubServer.jdbc(""));
             Statement stmt = conn.createStatement()) {
            // The stub stores each comment as a commentCard action of the card, which Comments
            // then lists.
            assertEquals(1, stmt.executeUpdate("INSERT INTO Comments (CardID, Comment) VALUES ('5f01de200000000000000022', 'First!')"));
            assertEquals("First!|5f01de200000000000000022", one(stmt, "SELECT Comment, CardID FROM Comments WHERE Comment = 'First!'"));
            assertEquals(1, stmt.executeUpdate("UPDATE Comments SET Comment = 'Second' WHERE Comment = 'First!'"));
            assertEquals(1, stmt.executeUpdate("DELETE FROM Comments WHERE Comment = 'Second'"));
            assertNull(one(stmt, "SELECT Comment, CardID FROM Comments WHERE Comment = 'Second'"));
            assertThrows(SQLException.class, () -> stmt.executeUpdate("UPDATE Comments SET MemberName = 'x' WHERE Comment = 'Started'"));
        }
    }
}
