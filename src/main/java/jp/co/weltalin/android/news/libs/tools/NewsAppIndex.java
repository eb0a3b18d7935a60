package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.i_2;

import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData;

import r3.a_2;
import r3.b_2;

/**
 * WebからAppを開くためのApp indexingを構築するクラス.
 *
 */
public class NewsAppIndex implements i_2<Status> {

    private static final String APP_URI_BASE              = "android-app://" + AppUtil.getPackageName() + "/yjnews/";
    /**
     * Example: service code "tpc" and article id "abc" give APP_URI_BASE + "d/tpc/abc/".
     */
    private static final String ARTICLE_URL_FORMAT        = APP_URI_BASE + "d/%1$s/%2$s/";

    private final d_2 client;
    private a_2 currentAction;


    /**
     * Start client connection process.
     * @param context context
     */
    public NewsAppIndex(final Context context) {
        client = new d_2.a_2(context)
                .a((com.google.android.gms.common.api.a_2) b_2.a)
                .d();
    }

    /**
     * Generate action from joinData.
     * @param joinData joinData
     */
    @Nullable
    private a_2 buildAction(@Nullable final NewsJoinDetailData joinData) {
        // Only the four service codes below produce an action. Null data, a null code or any other
        // code gives null, and indexing is skipped. For the listed codes, getShare() must not be
        // null.
        if (joinData == null || joinData.getServiceCode() == null) return null;
        switch (joinData.getServiceCode()) {
            case "tpc":
            case "byl":
            case "hdl":
            case "zsh":
                Uri appUri = Uri.parse(String.format(ARTICLE_URL_FORMAT, joinData.getServiceCode(), joinData.getArticleId()));
                r3.d_2 appIndexThing = new r3.d_2.a_2()
                        .e(joinData.getTitle())
                        .f(appUri)
                        .d(joinData.getShare().getUrl())
                        .a();

                return new a_2.a_3("http://schema.org/ViewAction")
                        .k(appIndexThing)
                        .i("http://schema.org/CompletedActionStatus")
                        .a();
            default:
        }
        return null;
    }

    /**
     * Signal the end of the current user action.
     */
    public void endIndexing() {
        if (BuildProperty.isDebug()) return;
        // Ending uses the action kept by the last startIndexing. If that start built no action,
        // there is nothing to end.
        if (currentAction == null) return;
        b_2.c.b(client, currentAction).setResultCallback(this);
        client.e();
    }

    /**
     * Log only failed results.
     */
    @Override
    public void a(@NonNull Status appIndexResult) {
        if (!appIndexResult.m()) NewsLog.logInfo(getClass().getSimpleName(), appIndexResult.toString());
    }

    /**
     * Start indexing process with the provided Thing.
     * @param joinData joinData
     */
    public void startIndexing(@Nullable final NewsJoinDetailData joinData) {
        if (BuildProperty.isDebug()) return;
        // Each start replaces the previous action. A start without a matching end drops the
        // earlier one.
        currentAction = buildAction(joinData);
        if (currentAction == null) return;
        // This runs before the action is submitted, and only when there is an action.
        client.d();
        b_2.c.a(client, currentAction).setResultCallback(this);

    }

}
