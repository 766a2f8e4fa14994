package WelriVia;

/**
 * The listener a program gives a CipherWrapper: the same events as CipherEvents.
 */
public interface CipherListener extends CipherEvents {
}
