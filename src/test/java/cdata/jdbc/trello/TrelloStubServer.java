package cdata.jdbc.trello;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Starts the Trello API stand-in (stubs/TrelloStub.java) on a free port, once for the test run, with fresh data.
 */
final class TrelloStubServer {
  static final String KEY = "stubkey";
  static final String TOKEN = "stubtoken";
  private static String url;

  static synchronized String url() throws Exception {
    if (url == null) {
      String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
      Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "stubs/TrelloStub.java", "0")
          .redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
      String line = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).readLine();
      url = line.substring(line.indexOf("http://"));
    }
    return url;
  }

  /** A driver URL for the stand-in, with the options given after it. */
  static String jdbc(String options) throws Exception {
    return "jdbc:trello:APIKey=" + KEY + ";Token=" + TOKEN + ";URL=" + url() + ";" + options;
  }
}
