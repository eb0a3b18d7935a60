/*
 * Caches the device's default web user agent once and appends a product token to it. initUserAgent
 * must run first; until then getUserAgentWithProduct returns StringDefaults.EMPTY, which is null.
 */
package melbevia.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class UserAgent2 {
	private static String userAgent = "";

		/**
		 * Tries WebSettings first, then the settings of a new WebView, then the http.agent system
		 * property, each step catching any exception from the step before.
		 */
		private static String fetchDefaultUserAgent(Context context) {
			try {
				return WebSettings.getDefaultUserAgent(context);
			} catch (Exception e) {
				try {
					return new WebView(context).getSettings().getUserAgentString();
				} catch (Exception e1) {
					return System.getProperty("http.agent");
				}
			}
		}

  public static synchronized String getUserAgentWithProduct(String productVersion, String userAgentProduct) {
    if (TextUtils.isEmpty(userAgent) || TextUtils.isEmpty(productVersion)) {
      return StringDefaults.EMPTY;
    }

    return formatUserAgent(productVersion, userAgentProduct);
  }

  public static synchronized void initUserAgent(Context context) {
    ensureUserAgent(context);
  }

  private static void ensureUserAgent(Context context) {
    // Only the initial empty string triggers a fetch. Any fetched value, even null, is kept and
    // never fetched again.
    if (!"".equals(userAgent)) {
      return;
    }

    userAgent = fetchDefaultUserAgent(context);
  }

		private static String formatUserAgent(String productVersion, String userAgentProduct) {
			// For example, product "App" with version "1.2" gives "<default agent> App/1.2".
			return userAgent + " " + userAgentProduct + "/" + productVersion;
		}
}
