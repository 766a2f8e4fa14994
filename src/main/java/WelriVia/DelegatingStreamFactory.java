/*
 * Each open of an input or output stream goes straight to the target factory passed to the
 * constructor, with the path unchanged; when that target is null, both opens throw an IOException
 * naming the endpoint.
 */
package WelriVia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands stream requests of an endpoint on to another factory; with none set, they are refused.
 */
public class DelegatingStreamFactory implements StreamFactory {

  private final NamedEndpoint endpoint;
  private final StreamFactory target;

  public DelegatingStreamFactory(NamedEndpoint endpoint, StreamFactory target) {
    this.endpoint = endpoint;
    this.target = target;
  }

  @Override
  public InputStream openInputStream(String path) throws IOException {
    return target().openInputStream(path);
  }

  @Override
  public OutputStream openOutputStream(String path) throws IOException {
    return target().openOutputStream(path);
  }

  /**
   * The null check runs on every call, not in the constructor, so a factory with no target can
   * still be built.
   */
  private StreamFactory target() throws IOException {
    if (this.target == null) {
      throw new IOException("No stream factory is set for endpoint " + this.endpoint.getName() + ".");
    }
    return this.target;
  }
}
