/*
 * Uses a content provider as a startup hook. The system creates it while the app process starts,
 * and it records that moment through FirstLaunchTracker and registers the tracker for activity
 * lifecycle callbacks. It serves no data: every query and write method returns null or zero.
 */
package jp.co.weltalin.android.yas.yaplugin;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * 起動時刻の記録とActivityライフサイクルコールバックの登録を行うコンテンツプロバイダ。
 */
public class YAContentProvider extends ContentProvider {

    /**
     * 起動時刻を記録します。
     */
    @Override
    public boolean onCreate() {
        FirstLaunchTracker.setLaunchTimestamp(System.currentTimeMillis());

        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Activityのライフサイクルコールバックを登録します。
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            // Runs before super.attachInfo, which is where onCreate is called, so the callbacks
            // are registered before the launch timestamp is set. Any failure is swallowed, so the
            // app still starts.
            if (FirstLaunchTracker.getInstance() != null) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(FirstLaunchTracker.getInstance());
            }
        } catch (Throwable throwable) {
            //ignore
        }

        super.attachInfo(context, info);
    }
}
