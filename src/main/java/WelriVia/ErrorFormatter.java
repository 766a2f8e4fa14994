package WelriVia;

/**
 * Formats an error for a message; a thin name for {@link StringUtil#getErrorMessage(Throwable)}.
 */
public class ErrorFormatter {

	private ErrorFormatter() {
	}

	public static String format(Throwable e) {
		return StringUtil.getErrorMessage(e);
	}
}
