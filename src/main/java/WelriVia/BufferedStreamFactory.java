/*
 * Wraps the streams opened by a target factory in JDK buffering streams. Opening the underlying
 * stream and resolving the path stay with the delegating base.
 */
package WelriVia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The streams of another factory, buffered.
 */
public class BufferedStreamFactory extends DelegatingStreamFactory {

  public BufferedStreamFactory(NamedEndpoint endpoint, StreamFactory target) {
    super(endpoint, target);
  }

  @Override
  public InputStream openInputStream(String path) throws IOException {
    // The underlying stream is opened first. Buffering only changes how bytes are read from it,
    // not which stream is used.
    return new BufferedInputStream(super.openInputStream(path));
  }

  @Override
  public OutputStream openOutputStream(String path) throws IOException {
    // A BufferedOutputStream holds bytes until it is flushed or closed, so callers must close it
    // for the last bytes to reach the target.
    return new BufferedOutputStream(super.openOutputStream(path));
  }
}
