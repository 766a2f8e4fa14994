package WelriVia;

/**
 * The file service of a connection (its "fileutil" service): where its local files are.
 */
public class FileUtil {
}
