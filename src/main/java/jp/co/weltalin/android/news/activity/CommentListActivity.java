/*
 * Shows a comment list, or the replies to one comment, in a single container. A comment footer bar
 * is wired to the fragment. onCreate reads CommentListArgs from the Intent, picks the fragment by
 * page number, and builds the footer bar only when that fragment can act as its control listener.
 * If the user is signed in, it also loads the user's profile in the background to set the footer
 * icon. The public footer methods are used by the fragments to drive the bar; each one does
 * nothing when no bar was built. Up and back behaviour come from the home-up and back-home flags
 * in the args.
 */
package jp.co.weltalin.android.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ScrollingView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import activity.BaseActivity;

import io.reactivex.schedulers.Schedulers;

import appcontext.AppContextHolder;

import io.reactivex.disposables.Disposable;

import java.util.List;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.news.app.fragment.comment.CommentListFragment;
import jp.co.weltalin.android.news.app.fragment.comment.CommentReplyListFragment;
import jp.co.weltalin.android.news.libs.action.ActivityEventListener;
import jp.co.weltalin.android.news.libs.action.CommentFooterBarController;
import jp.co.weltalin.android.news.libs.comment.CommentBuilder;
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.domain.CommentProfile;
import jp.co.weltalin.android.news.v2.domain.CommentProfileService;
import jp.co.weltalin.android.news.v2.domain.CommentProfileServiceImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CommentListActivity extends BaseActivity {

    /**
     * Set only when a signed-in profile load starts in onCreate; onStop disposes it.
     */
    private Disposable profileSubscription = null;

    /**
     * Stays null unless the footer bar is built, so callers of getFooterView must allow for null.
     */
    private View footerView = null;

    @Nullable
    private CommentFooterBarController footerBar;

    /**
     * Assigned early in onCreate, before anything that reads it, including shouldOverrideUp and
     * the back callback.
     */
    private CommentListArgs args;

    public View getFooterView() {
        return footerView;
    }

    @Override
    protected boolean shouldOverrideUp() {
        Fragment current = getSupportFragmentManager().findFragmentById(2131297099);
        if (current instanceof ActivityEventListener) {
            ((ActivityEventListener) current).isLoggedIn();
        }

        // With home-up disabled, Up closes the screen and returns true so the base class does not
        // also handle it.
        if (!args.isCanHomeUp()) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Goes to the parent activity when one is declared. If navigateUpTo reports failure, the
     * parent is started as a launcher entry with CLEAR_TOP and NEW_TASK so a task exists for it.
     * With no parent it just finishes.
     */
    private void navigateUp() {
        Intent intent = getParentActivityIntent();
        if (intent != null) {
            if (!navigateUpTo(intent)) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            finish();
        }
    }

    /**
     * This and the next three footer methods are no-ops when footerBar is null, which happens when
     * the page number matched neither case in onCreate.
     */
    public void setFooterVisible(boolean visible) {
        if (footerBar != null) {
            footerBar.expandBar(visible);
        }
    }

    /**
     * Refreshes the comment text first, then collapses the bar, passing the flag through.
     */
    public void updateFooter(boolean isToggleCollect) {
        if (footerBar != null) {
            footerBar.refreshCommentText();
            footerBar.collapseBar(isToggleCollect);
        }
    }

    public void setFooterText(@NonNull String text){
        if (footerBar != null){
            footerBar.setCommentTitle(text);
        }
    }

    public void attachScrollView(ScrollingView scroll) {
        if (footerBar != null) {
            footerBar.attachScrollListener(scroll);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results delivered to the activity are passed on to both comment fragment types so they
        // can react to them. Other fragments are skipped.
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof CommentListFragment
                        || fragment instanceof CommentReplyListFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(2131492897);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarColor(toolbar);
        applyStatusBarColor();

        // Reads all display parameters once; the page number chosen here decides which fragment is
        // built below.
        args = new CommentListArgs(getIntent());

        Fragment fragment = null;
        @Nullable
        CommentFooterBarController.ControlListener listener = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Page 1 shows an article's comment list and page 2 shows replies to one comment. Any
        // other value, including the default 0, returns before a fragment is committed or the back
        // callback is registered.
        switch (args.getPage()) {
            case 1:
                CommentListFragment commentListFragment = CommentListFragment
                        .newInstance(args.getArticleId(), args.getCategory(), args.getContentId());
                fragment = commentListFragment;
                listener = commentListFragment;
                break;

            case 2:
                CommentReplyListFragment replyFragment = CommentReplyListFragment
                        .newInstance(args.getCommentId(), args.getArticleId(), args.getContentId());
                fragment = replyFragment;
                listener = replyFragment;
                break;

            default:
                return;
        }

        transaction.replace(2131297099, fragment);
        transaction.commit();

        // In both cases listener and fragment are the same object, so this test decides whether
        // the footer exists at all.
        if (fragment instanceof CommentFooterBarController.ControlListener) {
            ViewGroup container = findViewById(2131296842);
            footerBar = new CommentFooterBarController(this, container, args);
            footerBar.setControlListener(listener);
            footerBar.refreshCommentText();
            // The profile is only requested when the user is signed in and has a non-empty token.
            if (OldYConnect.isLoggedIn(AppContextHolder.getContext())
                && !TextUtils.isEmpty(OldYConnect.getUserToken(AppContextHolder.getContext()))) {
                // The load runs on the IO scheduler and the result comes back on the main thread.
                // That is where showProfileIcon and the footer views are touched.
                profileSubscription = new CommentProfileServiceImpl()
                    .loadRx(true, CommentProfileService.Type.My)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(profile -> {
                        showProfileIcon(profile);
                    }, error -> {
                        handleProfileError(error);
                    });
            }
            // Sets a starting icon straight away. The main-thread callback for the profile can
            // only run after onCreate returns, when it replaces this icon.
            footerBar.getCommentBar().setProfileIcon(0);
            footerView = footerBar.getRootView();
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment current = getSupportFragmentManager().findFragmentById(2131297099);
                if (current instanceof ActivityEventListener) {
                    ((ActivityEventListener) current).isActivityVisible();
                }
                // The back-home flag chooses between going up to the parent (navigateUp) and just
                // closing.
                if (args.isCanBackHome()) {
                    navigateUp();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the orientation setting and starts a token refresh on every resume.
        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
        OldYConnect.refreshTokenAsync(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing stops a pending profile result from reaching the footer once the screen is no
        // longer shown.
        if (profileSubscription != null) {
            profileSubscription.dispose();
        }
    }

    /**
     * footerBar is non-null here because the subscription is only created after footerBar is
     * assigned.
     */
    private void showProfileIcon(CommentProfile profile) throws Exception{
        footerBar.getCommentBar().setIconView(profile);
    }

    private static void handleProfileError(Throwable t) throws Exception{

    }

    /**
     * 表示パラメータ
     */
    public class CommentListArgs {

        @CommentBuilder.PageType
        private final int page;

        private final String commentId;

        private final boolean canBackHome;
        private final boolean canHomeUp;

        @Nullable
        private final String articleId;

        private final String category;

        @Nullable
        private final String contentId;

        /**
         * Defaults when an extra is missing: page 0, which onCreate does not handle; canBackHome
         * false; canHomeUp true. Any missing string is null.
         */
        public CommentListArgs(Intent intent) {
            page = intent.getIntExtra("key_page", 0);
            commentId = intent.getStringExtra("key_comment_id");

            canBackHome = intent.getBooleanExtra("key_can_back_home", false);
            canHomeUp = intent.getBooleanExtra("key_can_home_up", true);

            articleId = intent.getStringExtra("key_article_id");
            category = intent.getStringExtra("key_category");
            contentId = intent.getStringExtra("key_content_id");
        }

        public boolean isCanBackHome() {
            return canBackHome;
        }

        public boolean isCanHomeUp() {
            return canHomeUp;
        }

        @Nullable
        public String getArticleId(){
            return articleId;
        }

        public String getCategory() {
            return category;
        }

        public String getCommentId() {
            return commentId;
        }

        @Nullable
        public String getContentId() {
            return contentId;
        }

        @CommentBuilder.PageType
        public int getPage() {
            return page;
        }

    }
}
