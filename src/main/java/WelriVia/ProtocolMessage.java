package WelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * A protocol message made of numbered fields (as in an AMQP performative), read by index.
 */
class ProtocolMessage {

  private final List<Object> fields = new ArrayList<Object>();

  public void setField(int index, Object value) {
    while (this.fields.size() <= index) {
      this.fields.add(null);
    }
    this.fields.set(index, value);
  }

  /** The field at that index, or null when absent. */
  public Object fieldAt(int index) {
    return index >= 0 && index < this.fields.size() ? this.fields.get(index) : null;
  }

  /** A field as an int: a number; absent or anything else is refused. */
  protected static int intValue(Object field) {
    if (field instanceof Number) {
      return ((Number) field).intValue();
    }
    throw new DecryptionException(600, "Field is not an integer: " + field);
  }
}
