package WelriVia;

/**
 * A condition: a Comparison, or a BinaryCondition joining two conditions. A statement's WHERE is the
 * root condition.
 */
public abstract class WhereClause extends Expression {
}
