package WelriVia;

/**
 * The script engine behind ConfigAdapter: its settings are kept as config settings, and evaluate is its
 * config call ("Name=Value" sets a setting, "Name" reads it). While configuring is true, the settings made
 * are its defaults.
 */
public class ScriptEngine extends ComponentBase {

	public boolean configuring = false;

	public ScriptEngine(DelayHandler events, Object parent) {
		super(events, parent);
	}

	public void setTrace(boolean trace) {
		config("Trace=" + trace);
	}

	public void setUser(String user) {
		config("User=" + user);
	}

	public void setPassword(String password) {
		config("Password=" + password);
	}

	public void setRootPath(String rootPath) {
		config("RootPath=" + rootPath);
	}

	public void setPort(int port) {
		config("Port=" + port);
	}

	public void setFileMode(String fileMode) {
		config("FileMode=" + fileMode);
	}

	public void setOverwrite(boolean overwrite) {
		config("Overwrite=" + overwrite);
	}

	public void setRetries(int retries) {
		config("Retries=" + retries);
	}

	public String evaluate(String setting) {
		return config(setting);
	}

	@Override
	protected String handleConfig(ConfigRequest request) throws ComponentException {
		initializing = configuring;
		return super.handleConfig(request);
	}
}
