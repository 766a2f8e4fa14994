package WelriVia;

/**
 * The operators of a condition: the comparisons of a column with a value (EQUAL, LIKE, IN, ...) and the
 * logic operators (And, Or) that join two conditions.
 */
public enum Operator {
  EQUAL("="),
  NOT_EQUAL("!="),
  SMALLER("<"),
  SMALLER_EQUAL("<="),
  BIGGER(">"),
  BIGGER_EQUAL(">="),
  LIKE("LIKE"),
  NOT_LIKE("NOT LIKE"),
  IN("IN"),
  NOT_IN("NOT IN"),
  CONTAINS("CONTAINS"),
  IS("IS"),
  IS_NOT("IS NOT"),
  CUSTOM(""),
  And("AND"),
  Or("OR");

  private final String text;

  Operator(String text) {
    this.text = text;
  }

  /**
   * The operator as written in SQL.
   */
  public String getText() {
    return text;
  }
}
