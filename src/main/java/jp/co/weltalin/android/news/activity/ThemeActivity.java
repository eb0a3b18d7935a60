/*
 * Shows a theme screen. launch builds an intent with the key and name extras, and onCreate passes
 * them to showThemeFragment with tag theme_fragment_first, which gets no back-stack entry. Later
 * show or replace calls with other tags add entries. Back key and up presses are offered to the
 * last fragment in fragmentStack. Session tracking starts in onResume and stops in onPause.
 */
package jp.co.weltalin.android.news.activity;

import activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;

/**
 * 特集画面クラス
 */
public class ThemeActivity extends BaseActivity {

    /**
     * getFragmentStack hands out this list itself, and getTopFragment treats its last element as
     * the top fragment.
     */
    private List<jp.co.weltalin.android.news.app.fragment.theme.ThemeFragment> fragmentStack = new ArrayList<>();

    private jp.co.weltalin.android.news.core.session.SessionTracker sessionTracker;

    public static boolean launch( Context context, String key , String title ) {
        // Launches with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP.
        return launchWithFlags( context, key, title, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
    }

    /**
     * Starts the activity only for a valid key and returns the same check, so callers learn
     * whether anything was launched.
     */
    public static boolean launchWithFlags( Context context, String key , String title, int flags ) {
        if (ThemeKeyValidator.isValid(key)) {
            Intent intent = new Intent();
            intent.putExtra( "theme_intent_key", key );
            intent.putExtra( "theme_name", title );
            intent.setClass(context, ThemeActivity.class);
            intent.setFlags(flags);
            context.startActivity(intent);
        }
        return ThemeKeyValidator.isValid(key);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_theme );

        Intent handle = getIntent();
        showThemeFragment( handle.getStringExtra( "theme_intent_key" ), handle.getStringExtra( "theme_name" ), "theme_fragment_first" );
    }

    /**
     * Fragment表示
     */
    public void showThemeFragment( String id, String title, String tag ) {
        // Fragment作成
        jp.co.weltalin.android.news.app.fragment.theme.ThemeFragment fragment = ThemeFragmentFactory.create( this, id, null );

        // タイトルセット
        getSupportActionBar().a( title );

        // The title is set before this check, so a null from ThemeFragmentFactory still changes
        // the title but adds no fragment.
        if ( fragment != null ) {

            // Transaction
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.b( 2131558510, fragment, tag );

            // When a top fragment exists, it is also passed to transaction.b.
            if ( getTopFragment() != null )
                transaction.b( getTopFragment() );

            if ( tag != "theme_fragment_first" )
                transaction.addToBackStack( tag );
            transaction.b();
        }
    }

    /**
     * Fragment置き換え
     */
    public void replaceThemeFragment( String id, String title, String tag ) {
        // Fragment作成
        jp.co.weltalin.android.news.app.fragment.theme.ThemeFragment fragment = ThemeFragmentFactory.create( this, id, null );

        // タイトルセット
        getSupportActionBar().a( title );

        if ( fragment != null ) {

            // Transaction
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Differs from showThemeFragment only here, calling transaction.a instead of
            // transaction.b for the new fragment.
            transaction.a( 2131558510, fragment, tag );

            if ( getTopFragment() != null )
                transaction.b( getTopFragment() );

            if ( tag != "theme_fragment_first" )
                transaction.addToBackStack( tag );
            transaction.b();
        }
    }

    /**
     * ライフサイクル
     */

    @Override
    public void onResume() {
        super.onResume();

        // 開始トラッキングをする
        sessionTracker = jp.co.weltalin.android.news.core.session.SessionTracker.getInstance(getApplicationContext());
        // A tracker is fetched on each resume and stopped in onPause, which checks for null first.
        sessionTracker.start();

        jp.co.weltalin.android.news.core.helper.LoginHelper.update( this );
    }

    @Override
    protected void onPause() {
        // 終了トラッキングをする
        if (sessionTracker != null)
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
        // Returns false with an empty stack, otherwise the top fragment's up handling.
        return (getTopFragment() != null) ? getTopFragment().handleUpPressed() : false;
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // キーダウンを通知
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            // The back key goes to the top fragment first. Default handling runs when there is
            // none or it returns false.
            if ( getTopFragment() != null && getTopFragment().onKeyDown( keyCode, event ) )
                return true;
        }

        return super.onKeyDown( keyCode, event );
    }


    /**
     * スタックへの伝搬処理
     */

    public jp.co.weltalin.android.news.app.fragment.theme.ThemeFragment getTopFragment() {
        // Returns null when empty, otherwise the last element; for example, size 3 gives index 2.
        return ( fragmentStack.size() > 0 ) ? fragmentStack.get( fragmentStack.size() - 1 ) : null;
    }

    public List<jp.co.weltalin.android.news.app.fragment.theme.ThemeFragment> getFragmentStack() {
        return fragmentStack;
    }
}
