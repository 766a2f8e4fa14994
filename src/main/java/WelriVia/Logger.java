package WelriVia;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines ("time [verbosity|tag] message") to the Logfile; a message is written
 * when its level is at most the Verbosity (1 to 5) and its category is among
 * the LogModules.
 */
public class Logger {
  private final PrintWriter out;
  private final int verbosity;
  private final String[] modules;

  /**
   * A logger appending to the file logfile, of the categories named in modules (by name or tag; all of them
   * when it is empty).
   */
  public Logger(String logfile, int verbosity, String[] modules) throws IOException {
    this.out = new PrintWriter(new FileWriter(logfile, true), true);
    this.verbosity = verbosity;
    this.modules = modules;
  }

  public boolean isEnabled(int level) {
    return level <= verbosity;
  }

  public void log(int level, LogLevel category, String message) {
    if (!isEnabled(level) || modules.length > 0 && StringUtil.indexOf(modules, category.name()) < 0 && StringUtil.indexOf(modules, category.getTag()) < 0)
      return;
    String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
    synchronized (out) {
      out.println(time + " [" + level + "|" + category.getTag() + "] " + message);
      out.flush();
    }
  }

  public void close() {
    out.close();
  }
}
