package melbevia.util;

public final class StringDefaults {
	/**
	 * This is null, not "", so methods that return EMPTY return null.
	 */
	public static final String EMPTY = null;
}
