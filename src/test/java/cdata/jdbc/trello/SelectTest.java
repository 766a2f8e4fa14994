/*
 * Runs SELECT statements, plus a few writes that must be refused, through DriverManager against
 * the stub server, and checks one column of the returned rows. Most checks go through column. It
 * opens a fresh connection per query with the options given and reads the named column of every
 * row. The tests cover filters, ordering, LIMIT, OFFSET, MaxRows and Readonly, cards and actions
 * read across boards and pages, custom-field columns, the Boards links, and errors from the API
 * and from the SQL. One test drives TrelloBoardConnector directly.
 */
package cdata.jdbc.trello;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import WelriVia.CompositeFilter;
import WelriVia.Context;
import WelriVia.Filter;
import WelriVia.Operator;
import WelriVia.Query;
import WelriVia.Settings;
import WelriVia.TrelloBoardConnector;

/**
 * SELECT through DriverManager against the Trello API stand-in.
 */
class SelectTest {
    static final String ROADMAP = "5f0046500000000000000005";
    static final String CHORES = "5f0054600000000000000006";

    private static List<String> column(String options, String sql, String column) throws Exception {
        try (Connection conn = DriverManager.getConnection(TrelloStubServer.jdbc(options));
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {
            List<String> values = new ArrayList<String>();
            while (rs.next()) {
                values.add(rs.getString(column));
            }
            return values;
        }
    }

    @Test
    void listsOfABoardFilteredAndOrdered() throws Exception {
        assertEquals(List.of("Backlog", "Doing", "Done"),
                column("", "SELECT Name, ListId FROM Lists WHERE BoardId = '" + ROADMAP + "' ORDER BY Name", "Name"));
        // The OR in parentheses is kept apart from the AND on BoardId. Sorted descending and cut
        // to two rows, the matches give Done then Doing.
        assertEquals(List.of("Done", "Doing"),
                column("", "SELECT Name FROM Lists WHERE BoardId = '" + ROADMAP + "' AND (Name LIKE 'do%' OR Position > 40000) ORDER BY Name DESC LIMIT 2", "Name"));
    }

    @Test
    void readonlyMaxRowsAndOffset() throws Exception {
        try (Connection conn = DriverManager.getConnection(TrelloStubServer.jdbc("Readonly=true"));
             Statement stmt = conn.createStatement()) {
            // Readonly=true refuses both an INSERT and a procedure that writes, while the SELECT
            // after them still returns rows.
            assertThrows(SQLException.class, () -> stmt.executeUpdate("INSERT INTO Comments (CardID, Comment) VALUES ('5f01de200000000000000022', 'No')"));
            assertThrows(SQLException.class, () -> stmt.execute("EXEC UploadAttachment CardId = '5f0224700000000000000027', Url = 'https://example.test/b.png'"));
            assertTrue(stmt.executeQuery("SELECT Name FROM Boards").next());
        }
        // MaxRows=2 is expected to win over LIMIT 3, so of the sorted names only Archive and
        // Backlog come back.
        assertEquals(List.of("Archive", "Backlog"), column("MaxRows=2", "SELECT Name FROM Lists ORDER BY Name LIMIT 3", "Name"));
        // OFFSET 2 skips Archive and Backlog of the same order, then LIMIT 2 keeps Doing and Done.
        assertEquals(List.of("Doing", "Done"), column("", "SELECT Name FROM Lists ORDER BY Name LIMIT 2 OFFSET 2", "Name"));
    }

    @Test
    void cardsWithoutBoardAreReadBoardByBoard() throws Exception {
        // With no BoardId, the cards of every board must be read and merged before ORDER BY
        // applies.
        assertEquals(List.of("Build API", "Release 1", "Water plants", "Write spec"),
                column("", "SELECT * FROM Cards ORDER BY Name", "Name"));
        assertEquals(List.of("2020-07-05T14:05:20.000Z"),
                column("", "SELECT CreatedDate FROM Cards WHERE CardId = '5f01de200000000000000022'", "CreatedDate"));
    }

    @Test
    void subRowsOfEachChecklistItem() throws Exception {
        assertEquals(List.of("Draft", "Review"),
                column("", "SELECT * FROM CheckListItems WHERE BoardId = '" + ROADMAP + "'", "Name"));
        assertEquals(List.of("Board", "Organization"), column("", "SELECT ModelType FROM TokenPermissions", "ModelType"));
        assertEquals(List.of("org"), column("", "SELECT PermissionLevel FROM BoardPreferences WHERE BoardId = '" + ROADMAP + "'", "PermissionLevel"));
    }

    @Test
    void actionsArePagedByBefore() throws Exception {
        // The stub gives at most 1000 actions (PAGE_LIMIT) per request and pages with before=, so
        // more than 1000 ids means several requests were made.
        List<String> ids = column("", "SELECT ActionId FROM Actions WHERE BoardId = '" + CHORES + "'", "ActionId");
        assertTrue(ids.size() > 1000, "more than one page: " + ids.size());
        // No duplicates are allowed. Each page must start strictly older than the last id of the
        // page before, because the stub's before= test is a strict comparison.
        assertEquals(ids.size(), new HashSet<String>(ids).size());
        assertEquals(3, column("", "SELECT * FROM Actions WHERE BoardId = '" + ROADMAP + "' LIMIT 3", "ActionId").size());
    }

    @Test
    void customFieldColumnsOfTheBoard() throws Exception {
        String sql = "SELECT * FROM Cards WHERE BoardId = '" + ROADMAP + "' ORDER BY Name";
        // The second card by name has no Priority, so getString gives null, which String.valueOf
        // turns into "null".
        assertEquals(List.of("Low", "null", "High"), column("", sql, "Priority").stream().map(String::valueOf).toList());
        assertEquals("ask Bob", column("", sql, "Owner_Note").get(2));
        // With IncludeCustomFields=false there is no Priority column, so reading it must throw.
        assertThrows(SQLException.class, () -> column("IncludeCustomFields=false", sql, "Priority"));
    }

    @Test
    void linksAndOrganizationBoards() throws Exception {
        assertEquals(List.of("Roadmap"), column("", "SELECT Name FROM Boards WHERE Starred = true", "Name"));
        // The OR adds Chores to the starred Roadmap, and each board appears once.
        assertEquals(List.of("Roadmap", "Chores"), column("", "SELECT Name FROM Boards WHERE Starred = true OR Pinned = false", "Name"));
        assertEquals(List.of("Roadmap", "Chores"), column("IncludeOrganizationBoards=true", "SELECT Name FROM Boards", "Name"));
        assertEquals(List.of("Export_finished"), column("", "SELECT Stage FROM Exports", "Stage"));
        // a connector answers one query after another: an OR of an earlier query is forgotten
        TrelloBoardConnector connector = new TrelloBoardConnector(new Settings(), new Context());
        Filter starred = new Filter("Starred", Operator.EQUAL, "true");
        connector.processQuery(new Query(null, new CompositeFilter(Operator.Or, starred, starred)), null, null, "Boards", null);
        connector.processQuery(new Query(null, starred), null, null, "Boards", null);
        // Links are read only after the second query, so they must follow its single Starred
        // filter, whose link goes to BoardStars.
        assertEquals("BoardStars", connector.getLinks("Boards").get(0).getReferencedTable());
    }

    @Test
    void errorsOfTheApiAndTheQuery() throws Exception {
        // A wrong token makes the stub answer 401 with "invalid token", and the SQLException
        // message must carry that text.
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
                TrelloStubServer.jdbc("").replace("Token=stubtoken", "Token=wrong")).createStatement().executeQuery("SELECT * FROM Boards"));
        assertTrue(e.getMessage().contains("invalid token"), e.getMessage());
        // An unknown board id of the right form gets the stub's 404, and its "not found" text must
        // reach the message.
        e = assertThrows(SQLException.class, () -> column("", "SELECT * FROM Lists WHERE BoardId = '5f00000000000000000000ff'", "Name"));
        assertTrue(e.getMessage().contains("not found"), e.getMessage());
        e = assertThrows(SQLException.class, () -> column("", "SELECT * FROM Enterprises", "Name"));
        assertTrue(e.getMessage().startsWith("At least ENTERPRISEID"), e.getMessage());
        // AdminIds is a JSON array in the API and comes back as its JSON text.
        assertEquals(List.of("[\"5f000e100000000000000001\"]"),
                column("", "SELECT AdminIds FROM Enterprises WHERE EnterpriseId = '5f0038400000000000000004'", "AdminIds"));
        assertEquals(2, column("", "SELECT * FROM Reactions WHERE ActionId = '5f02b1100000000000000031' AND ActionId IS NOT NULL", "ActionId").size());
        assertThrows(SQLException.class, () -> column("", "SELECT * FROM Nothing", "Name"));
        assertThrows(SQLException.class, () -> column("", "SELECT Nothing FROM Boards", "Name"));
    }
}
