package WelriVia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Writes data to files on disk for an operation.
 */
public class DiskWriter {
  /** Fails when the file exists. */
  public static final int CREATE_NEW = 1;
  /** Replaces the file when it exists. */
  public static final int OVERWRITE = 2;
  /** Adds to the end of the file when it exists. */
  public static final int APPEND = 3;

  /**
   * Writes the data to the file at path, creating its folder when missing, in the given mode.
   */
  public static void write(ConfigFile context, byte[] data, String path, int mode) throws ConnectorException {
    File file = new File(path);
    try {
      File folder = file.getAbsoluteFile().getParentFile();
      if (folder != null && !folder.isDirectory())
        Files.createDirectories(folder.toPath());
      if (mode == CREATE_NEW)
        Files.write(file.toPath(), data, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
      else if (mode == APPEND)
        Files.write(file.toPath(), data, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      else
        Files.write(file.toPath(), data);
    } catch (IOException e) {
      throw new ConnectorException("500", "Could not write the file " + path + ": " + StringUtil.getMessage(e), e);
    }
  }
}
