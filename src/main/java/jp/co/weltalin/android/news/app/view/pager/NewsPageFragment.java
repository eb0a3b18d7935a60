/*
 * Base page for NewsFragmentPagerAdapter. The adapter and NewsViewPager write its package-private
 * index and selection fields and call its hooks, and subclasses override the empty callbacks. The
 * page index travels through the fragment arguments, so onCreate restores it after recreation. A
 * pending flag set by the adapter turns into one onPageReady call once the activity is created.
 */
package jp.co.weltalin.android.news.app.view.pager;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class NewsPageFragment extends Fragment {
    protected static final String pageKey = NewsPageFragment.class.getSimpleName() + "_page";

    int pageIndex = -1;
    int previousPosition = -1;
    int selectedPosition = -1;
    private boolean pendingSelected = false;
    private boolean firstResume = true;
    private Bundle pendingArgs = null;

    /**
     * Extends arguments given earlier through setArguments, or a fresh bundle, with the page index
     * unless it is -1. It calls the base setArguments directly so pendingArgs is not set again,
     * and must run before the fragment is added.
     */
    void applyArguments() {
        Bundle args = pendingArgs != null ? pendingArgs : new Bundle();
        if (pageIndex != -1) {
            args.putInt(pageKey, pageIndex);
        }
        super.setArguments(args);
        pendingArgs = null;
    }

    protected void setViewVisible(boolean visible) {
        if (getView() == null) {
            return;
        }
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fires onPageReady at most once per pending flag, then clears it.
        if (pendingSelected) {
            onPageReady();
            pendingSelected = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageIndex = getArguments().getInt(pageKey, -1);
        }
        firstResume = true;
    }

    /**
     * Final so every resume runs both hooks first; isFirstResume is true only for the first resume
     * after onCreate.
     */
    @Deprecated
    @Override
    public final void onResume() {
        onInitialResume(firstResume);
        onResumeChanged(firstResume);
        firstResume = false;
        super.onResume();
    }

    /**
     * Keeps the bundle so applyArguments can add the page index to it.
     */
    @Override
    public void setArguments(Bundle args) {
        pendingArgs = args;
        super.setArguments(args);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * selectedPosition is set by the adapter at creation and by NewsViewPager on each selection.
     */
    public boolean isCurrentPage() {
        return selectedPosition == pageIndex;
    }

    public void onInitialResume(boolean isFirstResume) {
    }

    protected void onResumeChanged(boolean isFirstResume) {
    }

    public void onPageReady() {
    }

    public void onPositionChanged(int position) {
    }

    public void onUnselected() {
    }

    /**
     * Overrides must call super so onPositionChanged still fires.
     */
    @CallSuper
    protected void onPageSelected(int position) {
        onPositionChanged(position);
    }

    protected void onPageUnselected() {
        onUnselected();
    }

    void setPendingSelected(boolean pendingSelected) {
        this.pendingSelected = pendingSelected;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // クリックイベントがフラグメントの下に流れないようにする。
        view.setClickable(true);
    }
}
