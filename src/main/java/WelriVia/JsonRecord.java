package WelriVia;

/**
 * A row read from a JSON document: nested names joined with "_" (value_text), array items numbered
 * (customFieldItems_0_id).
 */
public class JsonRecord extends Row {
  /** The JSON node the row was read from. */
  Object node;
}
