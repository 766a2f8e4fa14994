package WelriVia;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * A point in time read from a value in a named format, written in the ISO form Trello uses
 * (yyyy-MM-ddTHH:mm:ss.SSSZ, UTC).
 */
public class DateValue {
  private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

  private final Instant instant;

  public DateValue(Instant instant) {
    this.instant = instant;
  }

  /**
   * Reads a value: format "UNIX" takes seconds since 1970-01-01 UTC; any other format
   * takes an ISO-8601 instant.
   */
  public static DateValue parse(String value, String format) throws ConnectorException {
    try {
      if ("UNIX".equalsIgnoreCase(format))
        return new DateValue(Instant.ofEpochSecond(Long.parseLong(value.trim())));
      return new DateValue(Instant.parse(value.trim()));
    } catch (RuntimeException e) {
      throw new ConnectorException("500", "Invalid date value: " + value, e);
    }
  }

  @Override
  public String toString() {
    return ISO.format(instant);
  }
}
