package WelriVia;

/**
 * Extra TLS hello extensions. The JDK's engine sends its own set and takes no others, so this holds none.
 */
public class SslExtensions {
}
