package app.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.weltalin.android.news.app.view.pager.NewsPageFragment;

/**
 * A page of the home pager (CategoryPagerAdapter) showing one category. Subclasses give their
 * content view and category id; the pager's selection and visibility changes reach them through
 * the onFragmentResume / onFragmentPause / onVisibilityChanged hooks.
 */
public abstract class CategoryFragment extends NewsPageFragment {

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    /** The page's content; null leaves the page without a view. */
    @Nullable
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup contentsView,
                                                Bundle savedInstanceState);

    /** The category id this page shows, as in CategoryData.getId(). */
    @NonNull
    public abstract String getCategory();

    /** The page's list, if it has one. */
    @Nullable
    public RecyclerView getRecyclerView() {
        return null;
    }

    /** True while the fragment is resumed and is the pager's primary page. */
    public boolean isVisibleToUser() {
        return isResumed() && getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first resume, onResumeChanged reports the first visibility instead.
        if (changed && isResumed()) {
            onVisibilityChanged(false);
        }
    }

    @Override
    protected void onResumeChanged(boolean isFirstResume) {
        super.onResumeChanged(isFirstResume);
        onFragmentResume();
        onVisibilityChanged(isFirstResume);
    }

    @Override
    protected void onPageUnselected() {
        super.onPageUnselected();
        onFragmentPause();
    }

    /** Called on every resume of the fragment. */
    protected void onFragmentResume() {
    }

    /** Called when the pager leaves this page. */
    protected void onFragmentPause() {
    }

    /**
     * Called on every resume (isFirstTime true on the first one) and whenever the page becomes
     * or stops being the primary page while resumed; read isVisibleToUser() for the state.
     */
    protected void onVisibilityChanged(boolean isFirstTime) {
    }

    /** The page's tab was tapped while the page is shown: its list goes back to the top. */
    public void onTabReselected() {
        RecyclerView list = getRecyclerView();
        if (list != null) {
            list.smoothScrollToPosition(0);
        }
    }

    /** The user asked to load the page again after an error. */
    public void onRetry() {
    }

    /** A refresh of the page's data ended; success is false when it failed. */
    public void onRefreshed(boolean success) {
    }

    /** The page was pulled down: it loads again as when it is shown anew, and its pull ends. */
    public void reload() {
        onVisibilityChanged(false);
        setRefreshing(false);
    }

    /** Shows or hides the pull-to-refresh indicator of the page's content, if it has one. */
    public void setRefreshing(boolean refreshing) {
        SwipeRefreshLayout layout = findRefreshLayout(getView());
        if (layout != null) {
            layout.setRefreshing(refreshing);
        }
    }

    @Nullable
    private static SwipeRefreshLayout findRefreshLayout(@Nullable View view) {
        if (view instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeRefreshLayout found = findRefreshLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
