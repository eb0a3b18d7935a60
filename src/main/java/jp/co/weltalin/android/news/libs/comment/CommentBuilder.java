/*
 * Builds the Intent that opens CommentListActivity, with each chained with-call adding one extra.
 * Every setter writes into the same Intent instance that getIntent returns, so calls made after
 * getIntent still change the Intent the caller holds. The caller starts the activity itself.
 */
package jp.co.weltalin.android.news.libs.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.co.weltalin.android.news.activity.CommentListActivity;

public class CommentBuilder {
    @Retention(RetentionPolicy.CLASS)
    public @interface PageType {}

    private final Context context;
    private final Intent intent;

    private CommentBuilder(@NonNull Context context) {
        this.context = context;
        intent = new Intent(context, CommentListActivity.class);
        // An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        // setFlags replaces flags, but none are set before this point.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static CommentBuilder newBuilder(@NonNull Context context) {
        return new CommentBuilder(context);
    }

    public Intent getIntent() {
        return intent;
    }


    public CommentBuilder withArticleId(String articleId) {
        // Each key must match what CommentListActivity reads. Calling the same setter twice
        // overwrites the earlier value.
        intent.putExtra("key_article_id", articleId);
        return this;
    }

    public CommentBuilder withCanHomeUp(boolean canHomeUp) {
        intent.putExtra("key_can_home_up", canHomeUp);
        return this;
    }

    public CommentBuilder withCategory(String category) {
        intent.putExtra("key_category", category);
        return this;
    }

    public CommentBuilder withCommentId(String commentId) {
        intent.putExtra("key_comment_id", commentId);
        return this;
    }

    public CommentBuilder withContentId(String contentId) {
        intent.putExtra("key_content_id", contentId);
        return this;
    }

    public CommentBuilder withPageType(@PageType int type) {
        // The page type is stored as an int extra under "key_page".
        intent.putExtra("key_page", type);
        return this;
    }
}
