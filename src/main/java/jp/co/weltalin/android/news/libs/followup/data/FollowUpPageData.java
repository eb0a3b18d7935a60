/*
 * Reads the detail page's input parameters out of an Intent once, at construction, into final
 * fields. The id and last-access keys match those FollowUpBuilder writes. FollowUpBuilder has no
 * setter for key_update_time.
 */
package jp.co.weltalin.android.news.libs.followup.data;

import android.content.Intent;

/**
 * 詳細ページの入力パラメータデータ
 *
 */
public class FollowUpPageData {

    private final String _mId;
    private final long _mLastAccessTime;
    private final long _mUpdateTime;

    /**
     * @param intent 詳細ページの入力パラメータを格納するintent
     */
    public FollowUpPageData(final Intent intent) {
        _mId = intent.getStringExtra("key_detail_id");
        // A missing extra gives 0 for either time and null for the id.
        _mLastAccessTime = intent.getLongExtra("key_last_access_time", 0);
        _mUpdateTime = intent.getLongExtra("key_update_time", 0);
    }

    public String getId() {
        return _mId;
    }

    public long getLastAccessTime() {
        return _mLastAccessTime;
    }

    public long getUpdateTime() {
        return _mUpdateTime;
    }
}
