package WelriVia;

import java.util.Hashtable;

/**
 * Read-only copy of the boolean options of an {@link OptionSet}, taken when
 * it is made; options set later on the set do not show in it.
 */
public class OptionSnapshot {
    private Hashtable<OptionKey, Boolean> flags = new Hashtable<OptionKey, Boolean>();

    /**
     * Copies each known option that holds a boolean in the given set.
     *
     * @param options option set to copy
     */
    public OptionSnapshot(OptionSet options) {
        for (OptionKey key : OptionKey.known()) {
            boolean value = options.getFlag(key, false);
            // a flag that reads the same under both fallbacks is really set
            if (value == options.getFlag(key, true)) {
                this.flags.put(key, value);
            }
        }
    }

    /**
     * Reads a boolean option and returns {@code false} when absent.
     *
     * @param key target option key
     * @return {@code true} when the option was set to true
     */
    public boolean isEnabled(OptionKey key) {
        return getFlag(key, false);
    }

    /**
     * Reads a boolean option with a custom fallback.
     *
     * @param key target option key
     * @param defaultValue fallback when the option was not set
     * @return boolean option value
     */
    public boolean getFlag(OptionKey key, boolean defaultValue) {
        Boolean value = this.flags.get(key);
        return value == null ? defaultValue : value;
    }
}
