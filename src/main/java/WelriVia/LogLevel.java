/*
 * Kinds of log message, each holding the tag Logger prints in brackets and matches LogModules
 * against.
 */
package WelriVia;

/**
 * The kinds of log message, written with their tag.
 */
public enum LogLevel {
  CONNECTION_PROPERTY("Connection Property"),
  /**
   * Both query kinds share the tag "Query", so listing that tag in LogModules logs both.
   */
  QUERY_EXECUTING("Query"),
  QUERY_EXECUTED("Query"),
  PAGE_RESULT("Page"),
  REQUEST("Request"),
  RESPONSE("Response"),
  REPLICATION_WARNING("Warning"),
  ENVIRONMENT_WARNING("Warning"),
  ERROR("Error"),
  INFO("Info");

  private final String tag;

  LogLevel(String tag) {
    this.tag = tag;
  }

  public String getTag() {
    return tag;
  }
}
