package WelriVia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the streams of an endpoint, by path.
 */
public interface StreamFactory {

  InputStream openInputStream(String path) throws IOException;

  OutputStream openOutputStream(String path) throws IOException;
}
