/*
 * Shows one theme detail screen. start builds an intent with the same key and name extras that
 * ThemeActivity uses. onCreate creates a ThemeDetailFragment from the key, sets the title from the
 * name and adds the fragment under tag theme_fragment_first with no back-stack entry. Session
 * tracking starts in onResume and stops in onPause, and up presses go to the fragment in the
 * container.
 */
package jp.co.weltalin.android.news.activity;

import activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import jp.co.weltalin.android.news.R;

public class ThemeDetailActivity extends BaseActivity {

    private jp.co.weltalin.android.news.core.session.SessionTracker sessionTracker;

    public static void start( Context context, String themeId, String themeTitle ) {
        // Unlike ThemeActivity.launch, no key check is done, so the activity always starts.
        startWithFlags( context, themeId, themeTitle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
    }

    public static void startWithFlags( Context context, String themeId, String themeTitle, int flags ) {
        Intent intent = new Intent();
        intent.putExtra( "theme_intent_key", themeId );
        intent.putExtra( "theme_name", themeTitle );
        intent.setClass( context, ThemeDetailActivity.class );
        intent.setFlags( flags );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_theme );
        Intent handle = getIntent();

        jp.co.weltalin.android.news.app.fragment.theme.ThemeDetailFragment f = jp.co.weltalin.android.news.app.fragment.theme.ThemeDetailFragment.newInstance( handle.getStringExtra( "theme_intent_key" ) );

        // A missing name extra gives a null title.
        getSupportActionBar().a( handle.getStringExtra( "theme_name" ) );
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.b( 2131558510, f, "theme_fragment_first" );
        transaction.b();
    }

    /**
     * ライフサイクル
     */

    @Override
    public void onResume() {
        super.onResume();

        // 開始トラッキングをする
        sessionTracker = jp.co.weltalin.android.news.core.session.SessionTracker.getInstance( getApplicationContext() );
        // A tracker is fetched on each resume and stopped in onPause, which checks for null first.
        sessionTracker.start();

        jp.co.weltalin.android.news.core.helper.LoginHelper.update( this );
    }

    @Override
    protected void onPause() {
        // 終了トラッキングをする
        if ( sessionTracker != null )
            sessionTracker.stop();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        sessionTracker = null;

        super.onDestroy();
    }

    /**
     * 戻るボタン処理
     */

    @Override
    protected boolean consumeBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(2131558510);
        // Up is forwarded only when the container holds a ThemeFragment. Otherwise false is
        // returned.
        if (f != null && f instanceof jp.co.weltalin.android.news.app.fragment.theme.ThemeFragment) {
            return ((jp.co.weltalin.android.news.app.fragment.theme.ThemeFragment) f).handleUpPressed();
        }
        return false;
    }
}
