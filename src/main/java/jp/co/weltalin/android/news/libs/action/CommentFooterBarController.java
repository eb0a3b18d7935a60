package jp.co.weltalin.android.news.libs.action;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.view.bar.CommentBar;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.app.comment.CommentFormFragment;
import jp.co.weltalin.android.news.v2.app.mypage.view.MyPageFragment;

/**
 * The comment bar at the bottom of the comment screens: a tap on its text opens the comment form
 * (after login when logged out), a tap on the icon opens the user's page. While collapsing is on,
 * the bar hides when the attached list scrolls down and shows again when it scrolls up.
 */
public class CommentFooterBarController {

    /** The screen the bar belongs to. */
    public interface ControlListener {
        /** UI id of the screen, sent to the comment form. */
        String getCommentKey();

        void onCommentButtonClick(View v);

        void onMyPageButtonClick(View v);

        /** Called before the comment form opens. */
        void onBeforeCommentForm();
    }

    private final Activity activity;
    private final CommentListActivity.CommentListArgs args;
    private final CommentBar commentBar;
    @Nullable
    private ControlListener listener;
    /** The content id the list learned from the server (CommentListFragment.setupContentId). */
    @Nullable
    private String contentId;
    private boolean collapsible = false;

    public CommentFooterBarController(@NonNull Activity activity, @NonNull ViewGroup container,
                                      @NonNull CommentListActivity.CommentListArgs args) {
        this.activity = activity;
        this.args = args;
        commentBar = new CommentBar(activity, null);
        container.addView(commentBar);
        commentBar.findViewById(R.id.comment_bar_text).setOnClickListener(this::openCommentForm);
        commentBar.findViewById(R.id.comment_bar_icon_layout).setOnClickListener(this::openMyPage);
    }

    public void setControlListener(@Nullable ControlListener listener) {
        this.listener = listener;
    }

    public CommentBar getCommentBar() {
        return commentBar;
    }

    public View getRootView() {
        return commentBar;
    }

    /** Shows the bar's prompt. */
    public void refreshCommentText() {
        commentBar.setCommentText(activity.getString(R.string.comment_bar_prompt));
    }

    /** Takes the list's content id (not a text to show): the form posts to it when the screen was opened without one. */
    public void setCommentTitle(String contentId) {
        this.contentId = contentId;
    }

    public void expandBar(boolean visible) {
        if (visible) {
            commentBar.show(true, null);
        } else {
            commentBar.hide(true, null);
        }
    }

    /** Shows the bar and turns its hiding on scroll on or off. */
    public void collapseBar(boolean collapsible) {
        this.collapsible = collapsible;
        commentBar.show(true, null);
    }

    public void attachScrollListener(ScrollingView scroll) {
        if (scroll instanceof RecyclerView) {
            ((RecyclerView) scroll).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    onScrolledBy(dy);
                }
            });
        } else if (scroll instanceof NestedScrollView) {
            ((NestedScrollView) scroll).setOnScrollChangeListener(
                    (NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> onScrolledBy(y - oldY));
        }
    }

    private void onScrolledBy(int dy) {
        if (!collapsible || dy == 0) {
            return;
        }
        if (dy > 0) {
            commentBar.hide(true, null);
        } else {
            commentBar.show(true, null);
        }
    }

    private void openCommentForm(View v) {
        if (listener != null) {
            listener.onBeforeCommentForm();
            listener.onCommentButtonClick(v);
        }
        if (OldYConnect.isLoggedIn(activity)) {
            startCommentForm();
        } else {
            OldYConnect.startLogin(activity, success -> {
                if (success) {
                    startCommentForm();
                }
            });
        }
    }

    private void startCommentForm() {
        String key = listener != null ? listener.getCommentKey() : null;
        // Request 1: the list fragments show the posted comment that the form returns.
        activity.startActivityForResult(new GeneralActivity.Builder(activity, CommentFormFragment.class)
                .setFragmentArguments(CommentFormFragment.createArguments(args.getCommentId(), key,
                        TextUtils.isEmpty(args.getContentId()) ? contentId : args.getContentId()))
                .build(), 1);
    }

    private void openMyPage(View v) {
        if (listener != null) {
            listener.onMyPageButtonClick(v);
        }
        new GeneralActivity.Builder(activity, MyPageFragment.class).start();
    }
}
