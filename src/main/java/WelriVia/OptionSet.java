package WelriVia;

import java.util.Hashtable;

/**
 * Option collection keyed by {@link OptionKey}.
 *
 * <p>Each key keeps the first value stored for it; later values for the same
 * key are ignored.</p>
 */
public class OptionSet {
    private Hashtable<OptionKey, Object> values = new Hashtable<OptionKey, Object>();

    /**
     * Stores an option if a value has not been set yet.
     *
     * @param key target option key
     * @param value option value
     * @return this option set for chaining
     */
    public OptionSet setOption(OptionKey key, Object value) {
        putIfAbsent(key, value);
        return this;
    }

    /**
     * Reads a boolean option and returns {@code false} when absent.
     *
     * @param key target option key
     * @return {@code true} when the option value is Boolean true
     */
    public boolean isEnabled(OptionKey key) {
        return getFlag(key, false);
    }

    /**
     * Reads a boolean option with a custom fallback.
     *
     * @param key target option key
     * @param defaultValue fallback when value is not Boolean
     * @return boolean option value
     */
    public boolean getFlag(OptionKey key, boolean defaultValue) {
        Object value = lookup(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return defaultValue;
    }

    /**
     * Creates an {@link OptionSnapshot} built from this option set.
     *
     * @return option snapshot
     */
    public OptionSnapshot snapshot() {
        return new OptionSnapshot(this);
    }

    private void putIfAbsent(OptionKey key, Object value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    private Object lookup(OptionKey key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return null;
    }
}
