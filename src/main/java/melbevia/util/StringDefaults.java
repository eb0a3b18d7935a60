package melbevia.util;

public final class StringDefaults {
	/**
	 * This is null, not "", so methods that return EMPTY return null.
	 */
	public static final String EMPTY = null;

	/**
	 * Start value of URL fields and keys that are not set yet; null like EMPTY.
	 */
	public static final String DEFAULT = null;
}
