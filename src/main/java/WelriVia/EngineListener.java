package WelriVia;

/**
 * Receives the events of the engine component, as EngineWrapper passes them on.
 */
public interface EngineListener extends EngineEvents {
}
