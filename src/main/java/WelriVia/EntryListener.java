package WelriVia;

/**
 * Receives the events of the entry client, as ClientCallbackAdapter passes them on.
 */
public interface EntryListener extends EntryEvents {
}
