package WelriVia;

import java.io.InputStream;

/**
 * Something that loads its content from a stream.
 */
public interface StreamSource
{
  void load(InputStream in);
}
