package WelriVia;

/**
 * A filter on the attribute names of an {@link RsbItem}: a prefix (null for unprefixed attributes), a name,
 * whether the name holds wildcards, and whether matching attributes are to be left out.
 */
public class AttributeFilter {
  public String prefix;
  public String name;
  public boolean useWildcards;
  public boolean exclude;

  public AttributeFilter(String prefix, String name, boolean useWildcards, boolean exclude) {
    this.prefix = prefix;
    this.name = name;
    this.useWildcards = useWildcards;
    this.exclude = exclude;
  }
}
