/*
 * Holds the minimum priority that AdLog will write, INFO by default, and reads it under the class
 * lock.
 */
package melbevia.util;

import android.util.Log;

public abstract class LogConfig {
	private static int logLevel = Log.INFO;

	public static synchronized int getLogLevel() {
		return logLevel;
	}
}
