/*
 * Hosts a FollowUpFragment built from the id and the two timestamps in the launch intent, and
 * decides where the up button leads. Orientation follows the user's setting on every resume.
 */
package jp.co.weltalin.android.news.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.news.libs.action.ActivityEventListener;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpPageData;
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting;

import activity.BaseActivity;

import followup.FollowUpFragment;

/**
 * フォローアップアクティビティ
 */
public class FollowUpActivity extends BaseActivity {
    /**
     * Parsed from the launch intent in onCreate.
     */
    private FollowUpPageData pageData;

    /**
     * Returns true without navigating when the hosted fragment implements ActivityEventListener
     * and reports logged in. Otherwise, when the referrer is "topics_detail", the activity only
     * finishes. From anywhere else it goes to the manifest parent with CLEAR_TOP and NEW_TASK,
     * starting the parent if navigateUpTo fails. Returns true in all paths.
     */
    @Override
    protected boolean shouldOverrideUp() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_general_contents);
        if (fragment instanceof ActivityEventListener && ((ActivityEventListener) fragment).isLoggedIn()) {
            return true;
        }

        if ("topics_detail".equals(getIntent().getStringExtra("referrer"))) {
            finish();
        } else {
            Intent upIntent = getParentActivityIntent();

            if (upIntent != null) {
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (!navigateUpTo(upIntent)) {
                startActivity(upIntent);
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_general);

        // ツールバー
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarColor(toolbar);
        applyStatusBarColor();

        pageData = new FollowUpPageData(getIntent());
        // Runs on every onCreate with no saved-state check, so after recreation a new fragment
        // replaces the restored one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(
                R.id.fragment_general_contents,
                FollowUpFragment.newInstance(pageData.getId(), pageData.getLastAccessTime(), pageData.getUpdateTime())
        );
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so a changed orientation setting takes effect.
        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
    }
}
