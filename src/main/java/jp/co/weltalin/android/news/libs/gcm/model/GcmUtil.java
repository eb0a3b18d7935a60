/*
 * Maps a push notification's type string to its icon, its accent color and the activity opened
 * when it is tapped. The icon and color methods split types the same way: "extra", then any
 * emergency type or "force", then everything else. A type added to one of them should also be
 * added to the other.
 */
package jp.co.weltalin.android.news.libs.gcm.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.DisasterDetailActivity;
import jp.co.weltalin.android.news.config.GCMConfig;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;

public class GcmUtil {

    /**
     * 通知アイコンを取得します。
     *
     * @param type 通知種別
     * @return 通知のアイコン画像のリソースID
     */
    public static int getIconResId(String type) {
        // Putting the literal on the left means a null type falls through to the default news icon
        // instead of throwing.
        if ("extra".equals(type)) {
            return R.drawable.ic_onesignal_extra;
        } else if (GCMConfig.emergencyTypes.contains(type) || "force".equals(type)) {
            return R.drawable.ic_onesignal_emergency;
        } else {
            // 上記以外
            return R.drawable.ic_onesignal_news;
        }
    }

    /**
     * 通知のアクセントカラーを取得します。
     *
     * @param context コンテキスト
     * @param type 通知種別
     * @return 通知のアクセントカラー
     */
    public static int getAccentColor(Context context, String type) {
        if ("extra".equals(type)) {
            return ContextCompat.getColor(context, 2131099673);
        } else if (GCMConfig.emergencyTypes.contains(type) || "force".equals(type)) {
            return ContextCompat.getColor(context, 2131099773);
        } else {
            // 上記以外
            return ContextCompat.getColor(context, 2131100399);
        }
    }

    /**
     * 遷移先のアクティビティを取得します。
     *
     * @param data GCMデータ
     * @return 遷移先のアクティビティクラス
     */
    public static Class<?> getTargetActivity(GCMReceiveData data) {
        // Switching on a String throws NullPointerException when getType() returns null, unlike
        // the icon and color methods.
        switch(data.getType()) {
            case "selection_live":
                return NavigationActivity.class;

            case "selection":
            case "generic":
                // The detail view needs both an article ID and a service. For example, an article
                // ID with an empty service falls to the URL check, and with no URL either the user
                // lands on NavigationActivity.
                if (!TextUtils.isEmpty(data.getArticleId()) && !TextUtils.isEmpty(data.getService())) {
                    return DetailActivity.class;
                } else if (!TextUtils.isEmpty(data.getUrl())) {
                    return BrowserActivity.class;
                }
                return NavigationActivity.class;

            case "extra":
                return DetailActivity.class;

            case "force":
                if (!TextUtils.isEmpty(data.getUrl())) {
                    return BrowserActivity.class;
                }
                return NavigationActivity.class;

            default:
                // Emergency types are checked only in the default branch, after the fixed cases.
                // So "force" opens the browser or navigation screen even though it shares the
                // emergency icon.
                if (GCMConfig.emergencyTypes.contains(data.getType())) {
                    return DisasterDetailActivity.class;
                }
                // 想定外の種別の場合
                return NavigationActivity.class;
        }
    }
}
