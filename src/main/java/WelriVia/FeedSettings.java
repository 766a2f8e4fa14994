package WelriVia;

/**
 * How a remote feed is called: its HTTP method (GET when null).
 */
public class FeedSettings {
  public String method;
}
