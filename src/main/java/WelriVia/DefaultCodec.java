package WelriVia;

/**
 * The default codec of an endpoint's messages.
 */
public class DefaultCodec implements MessageCodec {
}
