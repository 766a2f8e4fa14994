package WelriVia;

/**
 * A statement that streams its rows by key (a streamed query); it gives the key builder of its rows.
 */
public interface KeyBuilderHolder {
  KeyBuilder getKeyBuilder();
}
