package WelriVia;

/**
 * Settings for reading JSON documents; build() makes the reader they describe.
 */
public class JsonSettings {

  /**
   * Makes a reader that takes each item of the document's top level as a row.
   */
  public JsonRowReader build() {
    return new JsonRowReader("/json");
  }
}
