/*
 * Tracks a shared flag for whether WebView timers are paused. resumeTimersIfPaused calls
 * resumeTimers only when the flag is set and leaves the flag unchanged.
 */
package melbevia.util;

import android.webkit.WebView;

public final class WebViewTimers {
	public static boolean timersPaused;

	public static synchronized void resumeTimersIfPaused(WebView webView) {
    if (timersPaused) {
      webView.resumeTimers();
    }
  }

  public static synchronized void setTimersPaused(boolean paused) {
    timersPaused = paused;
  }

  public static synchronized boolean isTimersPaused() {
    return timersPaused;
  }
}
