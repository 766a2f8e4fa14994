package WelriVia;

/**
 * Buffer settings: a size, a count, whether buffers are shared, and a mode number.
 */
class BufferConfig
{
  protected int size;
  protected int count;
  protected boolean shared;
  protected int mode;

  protected void configure( int size, int count, boolean shared)
  {
    this.size = size;
    this.count = count;
    this.shared = shared;
  }
}
