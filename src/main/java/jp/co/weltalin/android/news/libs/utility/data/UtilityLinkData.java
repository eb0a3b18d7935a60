/*
 * Holds the single "url" string that Gson reads from a JSON link object and exposes it read-only.
 */
package jp.co.weltalin.android.news.libs.utility.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UtilityLinkData {
    @SerializedName("url")
    private String _mUrl;

    public String getUrl() {
        return _mUrl;
    }
}
