package WelriVia;

public class ConfigAdapter implements DelayHandler {

	private ScriptEngine engine = null;

	private ConfigListener listener = null;

	/**
	 * Creates a config object.
	 */
	public ConfigAdapter() {
		this(null);
	}

	/**
	 * Creates a config object.
	 * 
	 * @param listener
	 *            is the listener to listen to the config events.
	 */
	public ConfigAdapter(ConfigListener listener) {
		this(listener, null);
	}

	/**
	 * Creates a config object.
	 * 
	 * @param listener
	 *            is the listener to listen to the config events.
	 * @param object
	 *            is the owner passed to the engine; this object when null.
	 */
	public ConfigAdapter(ConfigListener listener, Object object) {
		this.listener = listener;
		try {
			this.engine = new ScriptEngine(this, (object == null) ? this
					: object);

			this.engine.configuring = true;
			this.engine.setTrace(false);
			this.engine.setUser("");
			this.engine.setPassword("");
			this.engine.setRootPath("");
			this.engine.setPort(0);
			this.engine.setFileMode("0755");
			this.engine.setOverwrite(false);
			this.engine.setRetries(1);
		} catch (ComponentException e) {
			// ignored; setup failures leave the defaults in place
		}
		this.engine.configuring = false;
	}

	public String evaluateString(String string) {
		try {
			return this.engine.evaluate(string);
		} catch (ComponentException exception) {
			throw new WrappedException(exception);
		}
	}

	/**
	 * Forwards the delay value to the listener.
	 * 
	 * @param delay
	 *            is the delay value.
	 */
	@Override
	public void setDelay(int delay) {
		if (this.listener != null) {
			this.listener.setDelay(delay);
		}
	}

}
