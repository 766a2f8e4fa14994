package WelriVia;

/**
 * A QUIC frame: its type number and how it is read from and written to a {@link QuicBuffer}.
 */
abstract class QuicFrame {
   protected int frameType;

   /** Reads the frame body; the type byte has already been read. */
   public abstract void read(QuicBuffer buf);

   /** Writes the frame, its type first. */
   public abstract void write(QuicBuffer buf);
}
