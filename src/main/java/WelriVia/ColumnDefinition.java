package WelriVia;

/**
 * A column of a query's request; another name for ColumnInfo.
 */
public class ColumnDefinition extends ColumnInfo {
}
