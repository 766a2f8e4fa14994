package WelriVia;

/**
 * The test file (GenerateHTTPTestFile) a connection's HTTP exchanges would be recorded to, with its
 * parameters (GenerateHTTPTestFileParams); nothing records to it.
 */
public class TestFileBuilder {
  private TestFileBuilder() {
  }

  public static TestFileBuilder create(String path, String params) {
    return new TestFileBuilder();
  }
}
