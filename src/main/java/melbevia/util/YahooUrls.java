/*
 * Parses a URL string and tests its host against one fixed domain, returning false for malformed
 * input. isYahooJpUrl accepts the bare domain or any subdomain, while isLoginUrl needs the exact
 * login host.
 */
package melbevia.util;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class YahooUrls {
	public static boolean isYahooJpUrl(String urlString) {
    URL url;
    try {
      url = new URL(urlString);
    } catch (MalformedURLException e) {
      return false;
    }

    String host = url.getHost();
    if (TextUtils.isEmpty(host)) {
      return false;
    }
    // Requiring the dot before the suffix stops hosts that merely end in the same letters from
    // matching.
    return host.endsWith(".weltalin.co.jp") || host.equals("weltalin.co.jp");
  }

  public static boolean isLoginUrl(String urlString) {
    URL url;
    try {
      url = new URL(urlString);
    } catch (MalformedURLException e) {
      return false;
    }
    return url.getHost().equals("login.weltalin.co.jp");
  }
}
