package WelriVia;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Records the HTTP exchanges of a connection to a test file (GenerateHTTPTestFile); the parameters
 * (GenerateHTTPTestFileParams) are written at its head.
 */
public class TestFileBuilder {
  private final String path;
  private final String params;

  private TestFileBuilder(String path, String params) {
    this.path = path;
    this.params = params;
  }

  public static TestFileBuilder create(String path, String params) {
    return new TestFileBuilder(path, params);
  }

  public String getPath() {
    return path;
  }

  public String getParams() {
    return params;
  }

  /**
   * Appends one exchange: the request line and the answer's body.
   */
  public synchronized void record(String request, String response) throws IOException {
    boolean fresh = !new java.io.File(path).exists();
    try (Writer w = new FileWriter(path, true)) {
      if (fresh && !StringUtil.isNullOrEmpty(params))
        w.write("# " + params + "\n");
      w.write(">> " + request + "\n");
      w.write(response == null ? "" : response);
      w.write("\n");
    }
  }
}
