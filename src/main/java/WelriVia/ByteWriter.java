package WelriVia;

/**
 * A byte buffer that encoders write into; the same thing as {@link DataBuffer}.
 */
class ByteWriter extends DataBuffer {
}
