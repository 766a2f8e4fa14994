package WelriVia;

/**
 * Makes JSON readers; a thin name for JsonSettings.
 */
public class JsonReaderFactory extends JsonSettings {

  public JsonRowReader createReader() {
    return build();
  }
}
