package WelriVia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Name of an option in an {@link OptionSet}.
 *
 * <p>Keys are interned by name: {@link #of(String)} returns the same key for
 * the same name, and every key made is known to {@link #known()}, so that an
 * {@link OptionSnapshot} can copy all options of a set.</p>
 */
public final class OptionKey {
    private static final Map<String, OptionKey> KEYS = new LinkedHashMap<String, OptionKey>();

    private final String name;

    private OptionKey(String name) {
        this.name = name;
    }

    /**
     * Returns the key with the given name, making it on first use.
     *
     * @param name option name
     * @return option key
     */
    public static OptionKey of(String name) {
        synchronized (KEYS) {
            OptionKey key = KEYS.get(name);
            if (key == null) {
                key = new OptionKey(name);
                KEYS.put(name, key);
            }
            return key;
        }
    }

    /**
     * Lists every key made so far.
     *
     * @return the known keys
     */
    public static List<OptionKey> known() {
        synchronized (KEYS) {
            return new ArrayList<OptionKey>(KEYS.values());
        }
    }

    @Override
    public String toString() {
        return this.name;
    }
}
