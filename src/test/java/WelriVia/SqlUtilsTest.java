/*
 * Covers the SQL layer: connection-string option parsing, the parser's statement tree
 * (ParsedQuery, QueryStatement, WhereClause), and SqlUtils helpers that search that tree for
 * equality and IN values. Other helpers bind "?" parameters by their "@n" names, fill path
 * templates, read key-column settings and pair comparison operands with columns. Every input is a
 * literal string, so no connection is involved.
 */
package WelriVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlUtilsTest {

  @Test
  void parseOptionsReadsQuotedValuesAndSeparators() throws Exception {
    // Quotes shield ";" and "=", and a doubled quote inside a quoted value becomes one quote.
    // "Flag" with no "=" maps to an empty string, and the empty ";;" entry adds nothing. The
    // second User does not replace "me", leaving five keys: User, Password, Other, Note and Flag.
    Hashtable o = SqlUtils.parseOptions("User=me; Password=\"a;b=c\" ;Other='x=1;y=2';Note=\"say \"\"hi\"\"\";Flag;;User=other");
    assertEquals("me", o.get("User"));
    assertEquals("a;b=c", o.get("Password"));
    assertEquals("x=1;y=2", o.get("Other"));
    assertEquals("say \"hi\"", o.get("Note"));
    assertEquals("", o.get("Flag"));
    assertEquals(5, o.size());

    // With expansion on, a value that is itself an option list ('x=1;y=2') is replaced by its
    // pairs, so x and y appear and Other does not.
    Hashtable expanded = SqlUtils.parseOptionsExpanding("Other='x=1;y=2';Token=t", true);
    assertEquals("1", expanded.get("x"));
    assertEquals("2", expanded.get("y"));
    assertEquals("t", expanded.get("Token"));
    assertNull(expanded.get("Other"));

    Exception e = assertThrows(ConnectorException.class, () -> SqlUtils.parseOptions("User=\"open"));
    assertTrue(e.getMessage().contains("not closed"), e.getMessage());
  }

  @Test
  void astHelpersReadTheParsedWhere() throws Exception {
    // One query mixes a bracketed column, an OR nested inside AND, a doubled-quote literal, a
    // repeated IN value, a "?" placeholder, ORDER BY DESC and LIMIT.
    ParsedQuery q = ParsedQuery.parse("SELECT Name, [Due] FROM Cards WHERE BoardId = 'b1' AND (ListId IN ('l1', 'O''Hara', 'O''Hara') OR Name LIKE '%x%') AND Due >= ? ORDER BY Name DESC LIMIT 10");
    QueryStatement st = q.getStatement();
    assertEquals(StatementType.SELECT, st.getType());
    assertEquals("Cards", st.getTableName());
    assertEquals(2, q.getProjection().getColumns().size());
    assertTrue(st.getOrderBy().get(0).descending);
    assertEquals(Integer.valueOf(10), st.getLimit());

    WhereClause where = st.getWhere();
    // The column name matches regardless of case ("boardid" against BoardId), and the literal's
    // text is returned.
    assertEquals("b1", SqlUtils.findEqualityValue(where, "boardid"));
    assertEquals("b1", SqlUtils.findFirstCondition(where, "BoardId", true).getValue().getString(null));
    List<String> values = new ArrayList<String>();
    // IN literals keep their doubled quotes as written, and the repeated 'O''Hara' is dropped,
    // leaving two values; with a batch size of 5 both fit, so the batched form yields one quoted,
    // comma-joined string.
    SqlUtils.collectInValues(where, values, "ListId");
    assertEquals(Arrays.asList("l1", "O''Hara"), values);
    values.clear();
    SqlUtils.collectInValuesBatched(where, values, "ListId", 5);
    assertEquals(Arrays.asList("'l1','O''Hara'"), values);
    // When BoardId is reached only through an OR, no single equality value is returned.
    assertNull(SqlUtils.findEqualityValue(ParsedQuery.parse("SELECT * FROM Cards WHERE BoardId = 'a' OR CardId = 'c'").getStatement().getWhere(), "BoardId"));

    ParamCollection params = new ParamCollection();
    ParamRef due = st.getParameterRefs().get(0);
    // The lone "?" is named "@1"; binding fails with that name until setValue supplies it, after
    // which the ParamRef taken from the statement beforehand holds the value, so binding writes
    // into the parsed tree in place.
    Exception e = assertThrows(ConnectorException.class, () -> SqlUtils.bindParameters(q, params, null));
    assertTrue(e.getMessage().contains("@1"), e.getMessage());
    params.setValue("@1", "2024-01-01");
    SqlUtils.bindParameters(q, params, null);
    assertEquals("2024-01-01", due.getValue().getString(null));

    // The top-level AND turns into a CompositeFilter with And as its operator.
    Filter f = Filter.from(where);
    assertTrue(f instanceof CompositeFilter);
    assertEquals(Operator.And, f.getOperator());
  }

  @Test
  void getEnvironmentValueFallsBackWhenUnset() {
    // A set variable such as PATH comes back as the environment has it; an unset name yields the
    // fallback.
    assertEquals(System.getenv("PATH"), SqlUtils.getEnvironmentValue("PATH", "fallback", null));
    assertEquals("fallback", SqlUtils.getEnvironmentValue("SQLUTILS_TEST_UNSET_NAME", "fallback", null));
  }

  @Test
  void parsesWritesAndProcedures() throws Exception {
    QueryStatement ins = SqlParser.parse("INSERT INTO Comments (CardId, Text) VALUES ('c1', 'it''s')");
    // The literal 'it''s' is stored unescaped as it's, unlike the IN values collected above.
    assertEquals("it's", ins.getValues().get(1).getValue().getString(null));
    QueryStatement upd = SqlParser.parse("UPDATE Cards SET Name = 'n', Closed = true WHERE CardId = 'c1'");
    assertEquals(StatementType.UPDATE, upd.getType());
    assertEquals("c1", SqlUtils.findEqualityValue(upd.getWhere(), "CardId"));
    // A trailing semicolon is accepted, and EXEC takes both bare and "@"-prefixed argument names.
    QueryStatement del = SqlParser.parse("DELETE FROM Comments WHERE ActionId = ?;");
    assertEquals("@1", del.getParameterRefs().get(0).getName());
    QueryStatement exec = SqlParser.parse("EXEC DownloadAttachment AttachmentId = 'a1', @CardId = 'c1'");
    assertEquals("c1", exec.getValues().get(1).getValue().getString(null));
    QueryStatement nulls = SqlParser.parse("SELECT * FROM Cards WHERE Due IS NOT NULL AND Name <> 'x'");
    // IS NOT NULL parses to IS_NOT and <> to NOT_EQUAL, as the left and right sides of the AND.
    assertEquals(Operator.IS_NOT, ((Comparison) ((BinaryCondition) nulls.getWhere()).getLeft()).getOperator());
    assertEquals(Operator.NOT_EQUAL, ((Comparison) ((BinaryCondition) nulls.getWhere()).getRight()).getOperator());
    // Missing identifiers and an unclosed string literal both fail with ConnectorException.
    assertThrows(ConnectorException.class, () -> SqlParser.parse("SELECT FROM WHERE"));
    assertThrows(ConnectorException.class, () -> SqlParser.parse("SELECT * FROM Cards WHERE Name = 'open"));
  }

  @Test
  void substituteParamsFillsTheFirstCompletePath() throws Exception {
    String[] paths = { "cards/{CardId}", "boards/{BoardID}/cards/all" };
    List<Substitution> subs = new ArrayList<Substitution>(Arrays.asList(new QueryParam("BoardID", "b1")));
    // With no CardId, the first template cannot be completed, so the second one, filled with
    // BoardID, is returned.
    assertEquals("boards/b1/cards/all", SqlUtils.substituteParams(subs, paths.clone(), true, true, false));
    List<Substitution> quoted = new ArrayList<Substitution>(Arrays.asList(new QueryParam("CardId", "c'1")));
    // With quoting on, the value is wrapped in single quotes and its inner quote doubled: c'1
    // becomes 'c''1'.
    assertEquals("cards/'c''1'", SqlUtils.substituteParams(quoted, paths.clone(), true));

    Exception e = assertThrows(ConnectorException.class,
        () -> SqlUtils.substituteParams(new ArrayList<Substitution>(), paths.clone(), true));
    // When no template can be completed, the message lists the placeholder names in upper case.
    assertEquals("At least BOARDID, or CARDID should be specified in this SQL statement.", e.getMessage());
  }

  @Test
  void parseKeyColumnsPicksTheTablesEntry() throws Exception {
    String arg = "Trello.Boards=BoardId;Name, Id";
    // Entries are separated by "," and columns by ";"; Boards has its own entry, and the entry
    // with no table name ("Id") is what Lists, which has none, receives.
    assertEquals(Arrays.asList("BoardId", "Name"), SqlUtils.parseKeyColumns(arg, null, "Trello", "Boards", ','));
    assertEquals(Arrays.asList("Id"), SqlUtils.parseKeyColumns(arg, null, "Trello", "Lists", ','));
  }

  @Test
  void invertOperatorAndBindAValueFirstComparison() throws Exception {
    // Inversion mirrors a comparison for swapped operands: < and > trade places, <= becomes >=,
    // and = stays the same.
    assertEquals(Operator.SMALLER, SqlUtils.invertOperator(Operator.BIGGER));
    assertEquals(Operator.BIGGER, SqlUtils.invertOperator(Operator.SMALLER));
    assertEquals(Operator.BIGGER_EQUAL, SqlUtils.invertOperator(Operator.SMALLER_EQUAL));
    assertEquals(Operator.EQUAL, SqlUtils.invertOperator(Operator.EQUAL));

    ParsedQuery q = ParsedQuery.parse("SELECT * FROM Cards WHERE 5 < AttachmentCount");
    Comparison c = (Comparison) q.getStatement().getWhere();
    ColumnSet columns = new ColumnSet(new Column[] { new Column("AttachmentCount", java.sql.Types.INTEGER, 10) });
    TypeInfo left = new TypeInfo();
    TypeInfo right = new TypeInfo();
    // Although the literal is written first in "5 < AttachmentCount", the column ends up in the
    // left TypeInfo and the number type in the right.
    assertTrue(SqlUtils.bindComparison(c, left, right, columns, c.getOperator(), null));
    assertEquals("AttachmentCount", left.getColumn().getName());
    assertEquals(SqlUtils.ResultType.NUMBER, right.getResultType());
    assertEquals(DataType.NUMBER, SqlUtils.mapSqlType(java.sql.Types.NUMERIC));
  }
}
