/*
 * Base activity giving subclasses shared behaviour: push-launch tracking, up navigation from the
 * toolbar home button and, when the launch intent asks for it, from the back button, status bar
 * and toolbar tinting from the application's colour, and start and stop reports to
 * LifecycleTracker. A push payload is checked in onPostCreate on a fresh creation only, and for
 * each intent passed to onNewIntent. Up navigation runs through performHomeUp and
 * navigateUpToParent. On restore, saved state is emptied before the framework reads it and the
 * fragment back stack is popped completely.
 */
package activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import appcontext.AppContextHolder;

import jp.co.weltalin.android.news.app.application.NewsApplication;
import jp.co.weltalin.android.news.app.view.actionbar.NewsActionBar;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.tools.AppColorUtil;

import app.logging.LifecycleTracker;

import app.analytics.PushTracker;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set at the start of onDestroy, before super runs, and never reset; isDestroyed returns this
     * instead of the framework's own state.
     */
    private boolean mIsDestroyed;

    /**
     * GCMメッセージを含むIntentで、履歴やダイアログからの起動でなければ、プッシュ通知からの起動として処理する
     *
     * @param intent GCMメッセージが含まれる可能性のある（入り口の）Intent
     *               null呼び出しはNG
     */
    private void handleGcmIntent(Intent intent) {
        GCMReceiveData gcmData = (GCMReceiveData) intent.getSerializableExtra("gcmData");
        if (gcmData != null
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0
                && !intent.getBooleanExtra("FROM_DIALOG", false)) {
            PushTracker.trackBar(getApplicationContext(), gcmData);
            LifecycleTracker.onPushLaunch();
        }
    }

    /**
     * With no declared parent the activity just finishes. When navigateUpTo returns false, meaning
     * the parent was not reached in this task, the parent is started directly as a launcher entry
     * instead.
     */
    @Deprecated
    public void navigateUpToParent() {
        Intent upIntent = getParentActivityIntent();
        if (upIntent == null) {
            finish();
        } else {
            if (!navigateUpTo(upIntent)) {
                upIntent.setAction(Intent.ACTION_MAIN);
                upIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags overwrites every flag the parent intent carried, leaving only clear-top
                // and new-task.
                upIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(upIntent);
            }
        }
    }

    /**
     * Up navigation from the tool bar's home button; subclasses may replace it.
     */
    public void performHomeUp() {
        navigateUpToParent();
    }

    /**
     * Does nothing unless the application object is a NewsApplication; a transparent result from
     * pickColor is still applied to the status bar.
     */
    protected void applyStatusBarColor() {
        if (!(getApplicationContext() instanceof NewsApplication)) {
            return;
        }

        int color = AppColorUtil.pickColor(Color.TRANSPARENT,
                (NewsApplication) getApplicationContext(), AppContextHolder.isDarkMode());
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    protected void applyToolbarColor(Toolbar bar) {
        if (!(getApplicationContext() instanceof NewsApplication)) {
            return;
        }

        int color = AppColorUtil.pickColor(Color.TRANSPARENT,
                (NewsApplication) getApplicationContext(), AppContextHolder.isDarkMode());
        // A transparent result leaves the toolbar's existing background in place, so bar is only
        // touched when a real colour is picked.
        if (color != Color.TRANSPARENT) {
            bar.setBackgroundColor(color);
        }
    }

    /**
     * The screen's NewsActionBar (the first one in its content), whose toolbar becomes the support
     * action bar on the first call; null when the screen has none.
     */
    public NewsActionBar getNewsActionBar() {
        NewsActionBar bar = findNewsActionBar(getWindow().getDecorView());
        // setSupportActionBar runs only while no support action bar exists, so repeated calls do
        // not reinstall the toolbar.
        if (bar != null && getSupportActionBar() == null) {
            setSupportActionBar(bar.getToolbar());
        }
        return bar;
    }

    /**
     * Depth-first and pre-order: a view is checked before its children, children in index order,
     * and the first match returns; null when nothing in the subtree matches.
     */
    private static NewsActionBar findNewsActionBar(View view) {
        if (view instanceof NewsActionBar) {
            return (NewsActionBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NewsActionBar bar = findNewsActionBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true){

            @Override
            public void handleOnBackPressed() {
                Intent intent = getIntent();
                // Up navigation only when the launch intent has key_action_backbutton equal to 1;
                // a missing extra reads as 0, so the activity simply finishes.
                if (intent != null &&
                    intent.getIntExtra("key_action_backbutton", 0)
                    == 1) {
                    navigateUpToParent();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not passed to setIntent here, so getIntent and the back handler still
        // see the original launch intent.
        handleGcmIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (shouldOverrideUp()) {
                return true;
            }
            performHomeUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Skipped when state is being restored, so a re-creation does not track the launch intent
        // again.
        if (savedInstanceState != null) {
            return;
        }

        handleGcmIntent(getIntent());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // SavedInstanceStateを廃棄してから復元処理を呼ぶ
        savedInstanceState.clear();
        super.onRestoreInstanceState(savedInstanceState);

        // バックスタックがあれば、先頭のエントリも含めてすべてポップする
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Popping inclusively from the bottom entry removes every back-stack entry; the pop is
            // queued and runs asynchronously.
            FragmentManager.BackStackEntry entry = getSupportFragmentManager()
                    .getBackStackEntryAt(0);
            if (entry != null) {
                getSupportFragmentManager()
                        .popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.onActivityStop(this);
    }

    @Override
    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * Subclass hook: returning true makes the home button consume the event without navigating.
     */
    protected boolean shouldOverrideUp() {
        return false;
    }
}
