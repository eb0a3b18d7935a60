package jp.co.weltalin.android.news.common.util;

import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;

/**
 * Opens the topic a paired watch asks for: its detail screen, in a new task as the home widget
 * opens it (the watch lists the topics the phone sent it, by id).
 */
public final class ArticleOpener {

    private ArticleOpener() {
    }

    public static void open(Context context, String topicId) {
        Intent intent = TopicsDetailActivity.createIntent(context, topicId, "", "wear");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
