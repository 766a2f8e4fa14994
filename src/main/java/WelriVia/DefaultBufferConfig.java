/*
 * Applies fixed base settings through configure and then sets mode to 3.
 */
package WelriVia;

class DefaultBufferConfig extends BufferConfig
{
  public DefaultBufferConfig()
  {
    configure( 32, 4, false);
    mode = 3;
  }
}
