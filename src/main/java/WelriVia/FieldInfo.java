package WelriVia;

/**
 * A field the API describes (such as a custom field of a board: id, name, type, options), read by
 * get/set; another name for ColumnInfo.
 */
public class FieldInfo extends ColumnInfo {
}
