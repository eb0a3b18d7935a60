/*
 * Builds the Intent that opens FollowUpActivity, storing the detail id and last-access time under
 * the keys FollowUpPageData reads back. Calls chain as create, then any setters, then getIntent;
 * each setter writes into the one Intent made in the constructor.
 */
package jp.co.weltalin.android.news.libs.followup.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import jp.co.weltalin.android.news.activity.FollowUpActivity;

/**
 * Intentを構築するためのクラス
 * @see jp.co.weltalin.android.news.activity.FollowUpActivity
 *
 */
public class FollowUpBuilder {

    private final Intent intent;
    private final Context context;

    private FollowUpBuilder(@NonNull Context context) {
        this.context = context;
        this.intent = new Intent(context, FollowUpActivity.class);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, for example from a service or the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    }

    public static FollowUpBuilder create(@NonNull Context context) {
        return new FollowUpBuilder(context);
    }

    /**
     * Returns the same Intent object, so setter calls made afterwards still change it.
     */
    public Intent getIntent() {
        return this.intent;
    }

    public FollowUpBuilder setLastAccessTime(long lastAccessTime) {
        this.intent.putExtra("key_last_access_time", lastAccessTime);
        return this;
    }

    public FollowUpBuilder setDetailId(String detailId) {
        this.intent.putExtra("key_detail_id", detailId);
        return this;
    }
}
