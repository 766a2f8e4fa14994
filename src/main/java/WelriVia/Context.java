package WelriVia;

/**
 * The values and objects a connector or processor runs with.
 */
public class Context extends ConfigFile {
}
