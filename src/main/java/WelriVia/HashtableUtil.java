/*
 * Looks up a key in a Hashtable, giving null instead of throwing when the table or the key is
 * null; Hashtable.get itself rejects a null key.
 */
package WelriVia;

import java.util.Hashtable;

/**
 * Null-safe look-ups in hashtables.
 */
class HashtableUtil {

	private HashtableUtil() {
	}

	public static Object get(Hashtable<String, Object> table, String key) {
		return table == null || key == null ? null : table.get(key);
	}
}
