/*
 * Reports article views to Google App Indexing. startIndexing turns join detail data into a
 * ViewAction that points at an android-app URI, connects the Google API client and starts that
 * action; endIndexing ends the same action and disconnects. Both results arrive at onResult, which
 * logs only failures. endIndexing does nothing unless an earlier startIndexing built an action,
 * and both methods do nothing while BuildProperty.isDebug is true.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;

/**
 * WebからAppを開くためのApp indexingを構築するクラス.
 *
 */
public class NewsAppIndex implements ResultCallback<Status> {

    private static final String APP_URI_BASE              = "android-app://" + AppUtil.getPackageName() + "/yjnews/";
    /**
     * The service code fills %1$s and the article id fills %2$s. For code tpc and id 123, the part
     * after APP_URI_BASE is d/tpc/123/.
     */
    private static final String ARTICLE_URL_FORMAT        = APP_URI_BASE + "d/%1$s/%2$s/";

    private final GoogleApiClient client;
    private Action currentAction;


    /**
     * Start client connection process.
     * @param context context
     */
    public NewsAppIndex(final Context context) {
        client = new GoogleApiClient.Builder(context)
                .addApi(AppIndex.API)
                .build();
    }

    /**
     * Generate action from joinData.
     * @param joinData joinData
     */
    @Nullable
    private Action buildAction(@Nullable final NewsJoinDetailData joinData) {
        // Only the four listed service codes produce an action. A null joinData, a null code or
        // any other code yields null, which turns indexing off for that article.
        if (joinData == null || joinData.getServiceCode() == null) return null;
        switch (joinData.getServiceCode()) {
            case "tpc":
            case "byl":
            case "hdl":
            case "zsh":
                Uri appUri = Uri.parse(String.format(ARTICLE_URL_FORMAT, joinData.getServiceCode(), joinData.getArticleId()));
                // The Thing's id is the article's share URL, and its url is the app URI.
                Thing appIndexThing = new Thing.Builder()
                        .setName(joinData.getTitle())
                        .setUrl(appUri)
                        .setId(joinData.getShare().getUrl())
                        .build();

                // Uses the schema.org ViewAction type with a completed action status.
                return new Action.Builder("http://schema.org/ViewAction")
                        .setObject(appIndexThing)
                        .setActionStatus("http://schema.org/CompletedActionStatus")
                        .build();
            default:
        }
        return null;
    }

    /**
     * Signal the end of the current user action.
     */
    public void endIndexing() {
        if (BuildProperty.isDebug()) return;
        if (currentAction == null) return;
        // The end call is issued before the client is disconnected.
        AppIndex.AppIndexApi.end(client, currentAction).setResultCallback(this);
        client.disconnect();
    }

    /**
     * Log only failed results.
     */
    @Override
    public void onResult(@NonNull Status appIndexResult) {
        if (!appIndexResult.isSuccess()) NewsLog.logInfo(getClass().getSimpleName(), appIndexResult.toString());
    }

    /**
     * Start indexing process with the provided Thing.
     * @param joinData joinData
     */
    public void startIndexing(@Nullable final NewsJoinDetailData joinData) {
        if (BuildProperty.isDebug()) return;
        // Stored so that endIndexing can end this same action later. A null result returns before
        // the client is connected.
        currentAction = buildAction(joinData);
        if (currentAction == null) return;
        client.connect();
        AppIndex.AppIndexApi.start(client, currentAction).setResultCallback(this);

    }

}
