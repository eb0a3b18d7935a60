package jp.co.weltalin.android.news.libs.approach;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Properties;

import app.deeplink.UrlUtil;
import jp.co.weltalin.approach.Approach;

/**
 * The app's use of the approach (deferred deep link) library: reads the library's "mdl" parameter
 * of a launch link and hands launch intents to the library.
 */
public final class NewsApproach {

    private NewsApproach() {
    }

    /**
     * The library, set up for this app on first use. The API host can be set with the
     * "approach.apiHost" system property.
     */
    public static Approach getApproach(Context context) {
        Properties properties = new Properties();
        properties.setProperty("CONFIG_KEY_APPID", context.getPackageName());
        String apiHost = System.getProperty("approach.apiHost");
        if (apiHost != null) {
            properties.setProperty("CONFIG_KEY_API_HOST", apiHost);
        }
        return Approach.getInstance(context, properties);
    }

    /**
     * Whether the link was opened after install through a deferred deep link ("is_deferred" of
     * mdl is 1).
     */
    public static boolean isDeferred(Uri uri) {
        JSONObject mdl = uri == null ? null : UrlUtil.parseMdlJson(uri);
        return mdl != null && "1".equals(mdl.optString("is_deferred"));
    }

    /**
     * The referer the link's mdl names, or null.
     */
    public static String getReferer(Uri uri) {
        JSONObject mdl = uri == null ? null : UrlUtil.parseMdlJson(uri);
        return mdl == null ? null : mdl.optString("referer", null);
    }

    /**
     * Lets the library record the launch (install deeplink id, event log, history).
     */
    public static boolean handleLaunchIntent(Activity activity) {
        return getApproach(activity).handleIntent(activity.getIntent());
    }
}
