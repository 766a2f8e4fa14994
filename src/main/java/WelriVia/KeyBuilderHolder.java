package WelriVia;

/**
 * A statement that streams its rows by key (a streamed query).
 */
public interface KeyBuilderHolder {
}
