package WelriVia;

import java.time.Instant;
import java.util.Date;

/**
 * Formats the values a table handler sends: a date or time as Trello writes it (see DateValue), any other
 * value as its text.
 */
public class ValueFormatter implements ValueSource {
  public String format(Object value, DataType dataType) {
    if (value instanceof Date)
      return new DateValue(Instant.ofEpochMilli(((Date) value).getTime())).toString();
    return new ParamValue(value, dataType, null).getString(null);
  }
}
