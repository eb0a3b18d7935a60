/*
 * Logging sink with debug, warning and error levels; errors also carry a Throwable.
 */
package lottie;

public interface LottieLogger {
  void debug(String message);
  void warning(String message);
  void error(String message, Throwable e);
}
