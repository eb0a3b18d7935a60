/*
 * Reads the mdl JSON carried by an intent and decides where the user is sent afterwards. When
 * history is 0, a done value or a referer is sorted into either a web URL (doneUrl) or an app
 * target (referer); when history is non-zero only the source is kept. Approach.recordHistory
 * creates one instance per intent that carries mdl JSON.
 */
package jp.co.weltalin.approach;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.deeplink.IntentUtil;
import app.deeplink.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApproachHistory {

    private Context context = null;
    private Intent intent = null;
    private String source = null;
    private String doneUrl = null;
    private String referer = null;
    private String identifier = null;
    private String dlid = null;

    public ApproachHistory(@NonNull Context context, @NonNull Intent intent) throws IllegalArgumentException {
        try {
            JSONObject json = IntentUtil.getMdlJson(intent);
            if (json == null) {
                // Without JSON the object stays empty, with context and intent also null.
                return;
            }

            // Missing keys give 0 or an empty string, so a payload without history takes the first
            // branch.
            int history = json.has("history") ? json.getInt("history") : 0;
            String source = json.has("src") ? json.getString("src") : "";
            String doneUrl = json.has("done") ? json.getString("done") : "";
            String referer = json.has("referer") ? json.getString("referer") : "";
            String identifier = json.has("identifier") ? json.getString("identifier") : "";
            String dlid = json.has("dlid") ? json.getString("dlid") : "";
            this.identifier = identifier;
            this.dlid = dlid;

            this.context = context;
            this.intent = intent;

            if (history == 0) {
                // done takes priority over referer; for example an installed package name in done
                // goes to this.referer, while any other value, a URL included, goes to doneUrl.
                if (!TextUtils.isEmpty(doneUrl)) {
                    // - doneUrlがpackageの場合
                    // ・アプリが存在しないとき以外はpackageとして処理
                    // - doneUrlがurlの場合
                    // ・アプリが存在しないとき はドメインにかかわらずすべてwebとして処理する
                    if (IntentUtil.isPackageInstalled(this.context, doneUrl)) {
                        // pkg
                        this.referer = doneUrl;
                    } else {
                        // web
                        this.doneUrl = doneUrl;
                    }
                } else if (!TextUtils.isEmpty(referer)) {
                    // A referer that is a valid URI is treated as a web target; otherwise it is
                    // kept as an app target.
                    if (UrlUtil.isValidUri(referer)) {
                        this.doneUrl = referer;
                    } else {
                        this.referer = referer;
                    }
                }
            } else {
                // With a non-zero history, doneUrl and referer stay null and only a non-empty
                // source is stored.
                if (TextUtils.isEmpty(source) == false) {
                    // 信頼済み前提で処理する
                    this.source = source;
                }
            }
        } catch (JSONException e) {
            // A malformed payload clears the parsed fields and is only logged; the constructor
            // does not rethrow it, and context may remain set.
            this.intent = null;
            this.doneUrl = null;
            this.referer = null;
            this.source = null;
            this.identifier = null;
            this.dlid = null;
            ApproachLogger.exception("ApproachHistory", "Error parsing JSON!", e);
            return;
        }
    }
}
