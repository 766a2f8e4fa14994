package WelriVia;

/**
 * The codec of an endpoint's messages.
 */
public interface MessageCodec {
}
