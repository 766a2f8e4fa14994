/*
 * Parses exactly one statement into a QueryStatement, pulling tokens from a SqlTokenizer with one
 * token of lookahead. parse() builds a fresh parser, statement() picks the clause method by the
 * first keyword, and each clause method assigns the shared statement field before reading anything
 * else, because operand() appends parameter references to it. Conditions go through condition,
 * term and factor, which give AND a tighter binding than OR. Every failure is a ConnectorException
 * naming what was expected and the token found.
 */
package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's SQL parser, plain recursive descent over the tokens of SqlTokenizer. It reads one statement:
 * <pre>
 * SELECT * | item [[AS] alias], ... FROM name [[AS] alias] [WHERE cond] [ORDER BY col [ASC|DESC], ...] [LIMIT n [OFFSET m]]
 * INSERT INTO name (col, ...) VALUES (value, ...)
 * UPDATE name SET col = value, ... [WHERE cond]
 * DELETE FROM name [WHERE cond]
 * EXEC[UTE] name [input = value, ...]
 * cond:  term [OR term]...      term: factor [AND factor]...      factor: ( cond ) | comparison
 * comparison: operand (= | != | &lt;&gt; | &lt; | &gt; | &lt;= | &gt;=) operand | operand [NOT] LIKE operand
 *           | operand [NOT] IN (operand, ...) | operand IS [NOT] NULL
 * operand: [qualifier.]column | function(args) | 'string' | number | TRUE | FALSE | ? | @name | NULL
 * </pre>
 * Literals (strings, numbers, TRUE, FALSE) become ParamRefs bound to their value; each ? becomes the
 * parameter @1, @2, ... in its order.
 */
public class SqlParser {
  private final SqlTokenizer st;
  private QueryStatement statement;
  private int positional;

  private SqlParser(String sql) throws ConnectorException {
    this.st = new SqlTokenizer(sql);
  }

  public static QueryStatement parse(String sql) throws ConnectorException {
    return new SqlParser(sql).statement();
  }

  private QueryStatement statement() throws ConnectorException {
    SqlToken t = st.nextToken();
    if (t.isKeyword("SELECT"))
      select();
    else if (t.isKeyword("INSERT"))
      insert();
    else if (t.isKeyword("UPDATE"))
      update();
    else if (t.isKeyword("DELETE"))
      delete();
    else if (t.isKeyword("EXEC") || t.isKeyword("EXECUTE"))
      exec();
    else
      throw error("SELECT, INSERT, UPDATE, DELETE or EXEC", t);
    // Allows one trailing semicolon; anything after it, a second semicolon included, fails the end
    // check below, e.g. SELECT * FROM t; x.
    if (st.peekToken().is(";"))
      st.skipToken();
    if (!st.peekToken().isEnd())
      throw error("the end of the statement", st.peekToken());
    return statement;
  }

  private void select() throws ConnectorException {
    statement = new QueryStatement(StatementType.SELECT);
    if (st.peekToken().is("*")) {
      st.skipToken();
      statement.setProjection(new QueryStatement.Projection(true, new GenericList<NameExpr>()));
    } else {
      GenericList<NameExpr> columns = new GenericList<NameExpr>();
      do {
        Expression e = operand();
        // Any operand that is not a NameExpr is refused here, so what may be selected depends on
        // which expression types extend NameExpr.
        if (!(e instanceof NameExpr))
          throw new ConnectorException("SQLParser", "Only columns and functions may be selected, found [" + e + "].");
        NameExpr item = (NameExpr) e;
        String alias = alias();
        if (alias != null)
          item.setAlias(alias);
        columns.add(item);
      } while (accept(","));
      statement.setProjection(new QueryStatement.Projection(false, columns));
    }
    expectKeyword("FROM");
    statement.setTable(NameParser.parseObjectName(st));
    // Consumes an optional table alias so WHERE, ORDER or LIMIT can follow; its text is not
    // stored.
    alias();
    where();
    if (acceptKeyword("ORDER")) {
      expectKeyword("BY");
      do {
        Expression e = operand();
        if (!(e instanceof ColumnExpr))
          throw new ConnectorException("SQLParser", "A column was expected in ORDER BY, found [" + e + "].");
        boolean descending = false;
        // ASC is read and dropped because descending starts false; with neither keyword the item
        // sorts ascending.
        if (acceptKeyword("DESC"))
          descending = true;
        else
          acceptKeyword("ASC");
        statement.getOrderBy().add(new QueryStatement.OrderItem((ColumnExpr) e, descending));
      } while (accept(","));
    }
    // OFFSET is only read after LIMIT, so OFFSET alone is left over and fails the end check in
    // statement().
    if (acceptKeyword("LIMIT")) {
      statement.setLimit(number());
      if (acceptKeyword("OFFSET"))
        statement.setOffset(number());
    }
  }

  private void insert() throws ConnectorException {
    statement = new QueryStatement(StatementType.INSERT);
    expectKeyword("INTO");
    statement.setTable(NameParser.parseObjectName(st));
    expect("(");
    do {
      statement.getColumns().add(new ColumnExpr(name()));
    } while (accept(","));
    expect(")");
    expectKeyword("VALUES");
    expect("(");
    do {
      statement.getValues().add(operand());
    } while (accept(","));
    expect(")");
    // Checked only after both lists are read, e.g. (a, b) VALUES (1) fails here with 2 columns and
    // 1 value.
    if (statement.getColumns().size() != statement.getValues().size())
      throw new ConnectorException("SQLParser", "The INSERT names " + statement.getColumns().size() + " columns but gives " + statement.getValues().size() + " values.");
  }

  private void update() throws ConnectorException {
    statement = new QueryStatement(StatementType.UPDATE);
    statement.setTable(NameParser.parseObjectName(st));
    expectKeyword("SET");
    do {
      statement.getColumns().add(new ColumnExpr(name()));
      expect("=");
      statement.getValues().add(operand());
    } while (accept(","));
    where();
  }

  private void delete() throws ConnectorException {
    statement = new QueryStatement(StatementType.DELETE);
    expectKeyword("FROM");
    statement.setTable(NameParser.parseObjectName(st));
    where();
  }

  private void exec() throws ConnectorException {
    statement = new QueryStatement(StatementType.EXEC);
    statement.setTable(NameParser.parseObjectName(st));
    boolean parens = accept("(");
    // No inputs at all is allowed when the name is followed by the end, a semicolon or a closing
    // parenthesis.
    if (!st.peekToken().isEnd() && !st.peekToken().is(";") && !st.peekToken().is(")")) {
      do {
        SqlToken t = st.nextToken();
        // An input is named by a plain or quoted name or by a named parameter; a bare ? is refused
        // since it carries no name.
        if (t.type != TokenType.Identifier && t.type != TokenType.QuotedIdentifier
            && !(t.type == TokenType.Parameter && !t.text.equals("?")))
          throw error("the name of an input", t);
        // Drops the leading @ of a parameter token; the tokenizer writes :name as @name too, so
        // both forms give the same input name.
        statement.getColumns().add(new NameExpr(t.type == TokenType.Parameter ? t.text.substring(1) : t.text));
        expect("=");
        statement.getValues().add(operand());
      } while (accept(","));
    }
    if (parens)
      expect(")");
  }

  private void where() throws ConnectorException {
    if (acceptKeyword("WHERE"))
      statement.setWhere(condition());
  }

  private WhereClause condition() throws ConnectorException {
    WhereClause left = term();
    // Loops rather than recursing, so OR chains group to the left: a OR b OR c becomes Or(Or(a,
    // b), c).
    while (acceptKeyword("OR"))
      left = new BinaryCondition(left, Operator.Or, term());
    return left;
  }

  private WhereClause term() throws ConnectorException {
    WhereClause left = factor();
    // Each OR operand is a whole AND chain, so a = 1 OR b = 2 AND c = 3 gives Or(a = 1, And(b = 2,
    // c = 3)).
    while (acceptKeyword("AND"))
      left = new BinaryCondition(left, Operator.And, factor());
    return left;
  }

  private WhereClause factor() throws ConnectorException {
    if (accept("(")) {
      WhereClause c = condition();
      expect(")");
      return c;
    }
    Expression left = operand();
    SqlToken t = st.nextToken();
    if (t.type == TokenType.Operator) {
      // <> is folded into != before the lookup; an operator that toOperator maps to CUSTOM is
      // refused.
      Operator op = SqlUtils.toOperator(t.text.equals("<>") ? "!=" : t.text);
      if (op == Operator.CUSTOM)
        throw error("a comparison", t);
      return new Comparison(left, op, operand());
    }
    boolean not = false;
    // NOT only qualifies LIKE and IN; NOT followed by IS or by an operator falls through to the
    // error at the end.
    if (t.isKeyword("NOT")) {
      not = true;
      t = st.nextToken();
    }
    if (t.isKeyword("LIKE"))
      return new Comparison(left, not ? Operator.NOT_LIKE : Operator.LIKE, operand());
    if (t.isKeyword("IN")) {
      expect("(");
      List<Expression> items = new ArrayList<Expression>();
      do {
        items.add(operand());
      } while (accept(","));
      expect(")");
      return new Comparison(left, not ? Operator.NOT_IN : Operator.IN, new ExpressionList(items));
    }
    // IS needs NULL next, with an optional NOT between; the result compares against a NULL
    // constant.
    if (!not && t.isKeyword("IS")) {
      boolean isNot = acceptKeyword("NOT");
      SqlToken n = st.nextToken();
      if (!n.isKeyword("NULL"))
        throw error("NULL", n);
      return new Comparison(left, isNot ? Operator.IS_NOT : Operator.IS, new ConstantExpr("NULL", null));
    }
    throw error("a comparison", t);
  }

  private Expression operand() throws ConnectorException {
    SqlToken t = st.nextToken();
    switch (t.type) {
      // String and number literals become ParamRefs bound to their text and are not added to the
      // statement's parameter list; only parameter tokens are.
      case String:
        return new ParamRef(t.text, DataType.STRING);
      case Number:
        return new ParamRef(t.text, DataType.NUMBER);
      case Parameter:
        ParamRef p = new ParamRef(t.text.equals("?") ? "@" + (++positional) : t.text);
        statement.getParameterRefs().add(p);
        return p;
      case Punctuation:
        // A minus sign directly before a number makes a negative literal, e.g. - 5 gives -5; a
        // minus anywhere else is an error.
        if (t.text.equals("-") && st.peekToken().type == TokenType.Number)
          return new ParamRef("-" + st.nextToken().text, DataType.NUMBER);
        // A bare * is an operand so that, e.g., COUNT(*) parses as a call with one * argument.
        if (t.text.equals("*"))
          return new ConstantExpr("*", "*");
        throw error("a value or column", t);
      case Identifier:
        if (t.isKeyword("NULL"))
          return new ConstantExpr("NULL", null);
        if (t.isKeyword("TRUE") || t.isKeyword("FALSE"))
          return new ParamRef(Boolean.valueOf(t.text), DataType.BOOLEAN);
        // A name followed by ( is a function call; an empty pair, as in NOW(), gives no arguments.
        if (st.peekToken().is("(")) {
          st.skipToken();
          List<Expression> args = new ArrayList<Expression>();
          if (!accept(")")) {
            do {
              args.add(operand());
            } while (accept(","));
            expect(")");
          }
          return new FunctionCall(t.text, args);
        }
        return column(t);
      case QuotedIdentifier:
        return column(t);
      default:
        throw error("a value or column", t);
    }
  }

  private ColumnExpr column(SqlToken first) throws ConnectorException {
    List<String> parts = new ArrayList<String>();
    parts.add(first.text);
    while (st.peekToken().equals(SqlToken.DOT)) {
      st.skipToken();
      parts.add(name());
    }
    // The last part is the column; up to three parts before it are right-aligned into catalog,
    // schema and table. For parts [s, t, c], c is the column and q becomes [null, s, t]; four
    // qualifiers or more are refused.
    String name = parts.remove(parts.size() - 1);
    if (parts.isEmpty())
      return new ColumnExpr(name);
    if (parts.size() > 3)
      throw new ConnectorException("SQLParser", "The column name [" + name + "] has too many parts.");
    String[] q = new String[3];
    for (int i = 0; i < parts.size(); i++)
      q[3 - parts.size() + i] = parts.get(i);
    return new ColumnExpr(new ObjectName(q[0], q[1], q[2]), name);
  }

  private String alias() throws ConnectorException {
    if (acceptKeyword("AS"))
      return name();
    SqlToken t = st.peekToken();
    // Any word not in isReserved is taken as an alias, so a keyword that can follow a select item
    // or table name must be listed there; in FROM t WHERE ..., WHERE stays a keyword because it is
    // reserved.
    if (t.type == TokenType.QuotedIdentifier || (t.type == TokenType.Identifier && !isReserved(t.text))) {
      st.skipToken();
      return t.text;
    }
    return null;
  }

  private static boolean isReserved(String word) {
    for (String k : new String[] { "FROM", "WHERE", "ORDER", "LIMIT", "OFFSET", "AND", "OR", "NOT", "SET", "VALUES" })
      if (k.equalsIgnoreCase(word))
        return true;
    return false;
  }

  private String name() throws ConnectorException {
    SqlToken t = st.nextToken();
    if (t.type != TokenType.Identifier && t.type != TokenType.QuotedIdentifier)
      throw error("a name", t);
    return t.text;
  }

  private int number() throws ConnectorException {
    SqlToken t = st.nextToken();
    if (t.type != TokenType.Number)
      throw error("a number", t);
    try {
      // Only whole numbers in int range pass; 1.5 or 99999999999 fail as a whole number.
      return Integer.parseInt(t.text);
    } catch (NumberFormatException e) {
      throw error("a whole number", t);
    }
  }

  private boolean accept(String symbol) {
    if (st.peekToken().is(symbol)) {
      st.skipToken();
      return true;
    }
    return false;
  }

  private boolean acceptKeyword(String keyword) {
    if (st.peekToken().isKeyword(keyword)) {
      st.skipToken();
      return true;
    }
    return false;
  }

  private void expect(String symbol) throws ConnectorException {
    // Unlike accept, this consumes the token even when it does not match, since the parse stops
    // with the error anyway.
    SqlToken t = st.nextToken();
    if (!t.is(symbol))
      throw error("[" + symbol + "]", t);
  }

  private void expectKeyword(String keyword) throws ConnectorException {
    SqlToken t = st.nextToken();
    if (!t.isKeyword(keyword))
      throw error(keyword, t);
  }

  private ConnectorException error(String expected, SqlToken found) {
    String where = found.position >= 0 ? " at position " + found.position : "";
    return new ConnectorException("SQLParser", "Malformed SQL statement: " + expected + " was expected, found [" + found + "]" + where + ".");
  }
}
