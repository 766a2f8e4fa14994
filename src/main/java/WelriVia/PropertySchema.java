package WelriVia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The connection property schema shipped as the resource PropertySchema.tsv: one tab-separated row per
 * property with COLUMNS columns (name, type, category, default, choices, description, required, visible,
 * sensitive, minimum, maximum, unit, aliases, order, advanced, example, since, sections). The last column
 * lists the sections a row belongs to; the first section named in the file is the driver's own, the others
 * are the URL prefixes of the hosts that use a reduced schema.
 */
public class PropertySchema {

  public static final int COLUMNS = 18;
  public static final int NAME = 0, DEFAULT = 3, CHOICES = 4, DESCRIPTION = 5, REQUIRED = 6, VISIBLE = 7,
      SENSITIVE = 8, SECTIONS = 17;

  private static final List<String[]> rows = load();

  /**
   * The section names, lowercase, in the order they first appear in the file.
   */
  public static final String[] prefixes = sections();

  private PropertySchema() {
  }

  /**
   * Returns a reader over the rows of section (any case), positioned before the first row. An unknown
   * section gives a reader with no rows.
   */
  public static PropertyReader read(String section) {
    List<String[]> result = new ArrayList<String[]>();
    for (String[] row : rows)
      if (section != null && StringUtil.indexOf(row[SECTIONS].split(","), section.trim()) > -1)
        result.add(row);
    return new PropertyReader(result);
  }

  private static String[] sections() {
    LinkedHashSet<String> names = new LinkedHashSet<String>();
    for (String[] row : rows)
      for (String s : row[SECTIONS].split(","))
        if (s.trim().length() > 0)
          names.add(s.trim().toLowerCase());
    return names.toArray(new String[0]);
  }

  private static List<String[]> load() {
    List<String[]> result = new ArrayList<String[]>();
    try (InputStream in = PropertySchema.class.getResourceAsStream("PropertySchema.tsv")) {
      if (in == null)
        throw new IllegalStateException("The resource PropertySchema.tsv is missing.");
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.length() == 0 || line.startsWith("#"))
          continue;
        String[] row = line.split("\t", -1);
        if (row.length != COLUMNS)
          throw new IllegalStateException("PropertySchema.tsv: " + row.length + " columns in the row of " + row[0]);
        result.add(row);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read PropertySchema.tsv: " + e.getMessage(), e);
    }
    return result;
  }
}
