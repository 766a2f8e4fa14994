package WelriVia;

/**
 * Receives the delay value of the script engine.
 */
public interface DelayHandler {

	/**
	 * Takes the delay value.
	 * 
	 * @param delay
	 *            is the delay value.
	 */
	void setDelay(int delay);
}
