/*
 * Supplies fragment pages to a ViewPager. instantiateItem and destroyItem queue add and remove
 * operations in one shared fragment transaction, and finishUpdate commits it only while
 * switchEnabled is true. Created fragments are kept by page index so the pager and callers can
 * reach the current page and its neighbours. A pending-select mark is set at construction, on a
 * data change or by setSelectedIndex. The next fragment created at that index is flagged so it
 * calls onPageReady once its activity is created. Data changes must go through
 * notifyPagerDataChanged.
 */
package jp.co.weltalin.android.news.app.view.pager;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.core.flash.logic.DisplaySettings;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

public abstract class NewsFragmentPagerAdapter extends PagerAdapter {
    /**
     * Gates both the commit in finishUpdate and NewsViewPager.setCurrentItem; while false, queued
     * adds and removes stay in the open transaction until a later finishUpdate runs with it true.
     */
    public boolean switchEnabled = false;
    private FragmentTransaction transaction = null;
    /**
     * Fragments by page index; destroyItem stores null at the index instead of deleting the key,
     * and clearThenRun empties the whole array.
     */
    private final SparseArray<NewsPageFragment> fragments =  new SparseArray<>();
    private final FragmentManager fragmentManager;
    private Fragment primaryFragment = null;
    /**
     * Set by notifyPagerDataChanged so the next startUpdate checks pendingPosition against the new
     * page count.
     */
    private boolean dataChanged = false;
    /**
     * One-shot mark: the first fragment created at pendingPosition while this is true is flagged,
     * and the mark drops.
     */
    private boolean pendingSelect = false;
    private int pendingPosition = 0;
    /**
     * Pager's current item as read in startUpdate; each new fragment receives it as its
     * selectedPosition.
     */
    private int currentPosition = 0;
    /**
     * Bound to the looper of the constructing thread; carries the refresh callback and
     * clearThenRun's message.
     */
    private final Handler handler = new Handler();
    private DisplaySettings displaySettings = null;

    public NewsFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Arms the first creation of page 0 so it receives onPageReady.
        pendingSelect = true;
        pendingPosition = 0;
    }

    /**
     * May return null, in which case instantiateItem adds nothing for that position.
     */
    protected abstract NewsPageFragment createFragment(int position);

    /**
     * Returns null both for an index with no stored fragment and for one whose removal is under
     * way, so callers never act on a page being torn down.
     */
    public NewsPageFragment getFragment(int position) {
        NewsPageFragment fragment = fragments.get(position);
        if (fragment == null) {
            return null;
        }
        if (fragment.isRemoving()) {
            return null;
        }
        return fragment;
    }

    /**
     * Ignores any object other than a NewsPageFragment; otherwise blanks its slot so getFragment
     * stops returning it at once, and queues the remove in the shared transaction, opening one if
     * needed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!(object instanceof NewsPageFragment)) {
            return;
        }
        NewsPageFragment fragment = (NewsPageFragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        fragments.put(position, null);
        transaction.remove(fragment);
    }

    /**
     * Gathers the stored fragments at position-1, position and position+1, skipping empty or
     * removing slots; for position 0 the index -1 finds nothing, so the list holds at most three
     * pages.
     */
    List<NewsPageFragment> getFragmentsAround(int position) {
        List<NewsPageFragment> l = new ArrayList<>();
        for (int i = position - 1; i <= position + 1; i++) {
            NewsPageFragment f = getFragment(i);
            if (f != null) {
                l.add(f);
            }
        }
        return l;
    }

    /**
     * Does nothing once the fragment manager is destroyed. Otherwise it records the pager's
     * current item as the page to re-select, since getItemPosition returns POSITION_NONE and the
     * base notifyDataSetChanged then rebuilds every page.
     */
    public void notifyPagerDataChanged(ViewPager pager) {
        if (fragmentManager.isDestroyed()) {
            NewsLog.logInfo(getClass().getSimpleName(), "notifyDataSetChanged was interrupted. Activity has been destroyed");
            return;
        }
        dataChanged = true;
        pendingSelect = true;
        pendingPosition = pager.getCurrentItem();
        super.notifyDataSetChanged();
    }

    /** As notifyPagerDataChanged, then tells the callback once the pages are built again. */
    public void notifyPagerDataChanged(ViewPager pager, final PagerRefreshCallback callback) {
        notifyPagerDataChanged(pager);
        // Posted rather than called, so the callback runs on a later looper turn, after
        // notifyPagerDataChanged has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRefreshed();
            }
        });
    }

    /** The page created next at index gets onPageReady, as the first page does. */
    public void setSelectedIndex(int index) {
        pendingSelect = true;
        pendingPosition = index;
    }

    /** The display settings the last page was built with; null before any page. */
    public DisplaySettings getDisplaySettings() {
        return displaySettings;
    }

    /**
     * commitAllowingStateLoss keeps a commit after state saving from throwing, and
     * executePendingTransactions applies it at once so new fragment views exist before the pager
     * matches views to objects.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null && switchEnabled) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * While an earlier what-1 message is still queued further calls are dropped, so only the first
     * runnable of a burst runs; queued what-2 messages are removed before the new one is sent.
     */
    public void clearThenRun(@NonNull final Runnable runnable) {
        if (handler.hasMessages(1)) {
            return;
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        Message message = Message.obtain(handler, new Runnable() {
            @Override
            public void run() {
                fragments.clear();
                runnable.run();
            }
        });
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Each in-range fragment starts hidden (no menu, no user-visible hint) until setPrimaryItem
     * picks it, and gets its index written into its arguments before it is stored and queued for
     * adding to the container.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        NewsPageFragment fragment = createFragment(position);
        // Rebuilt from the container's context on every in-range call, even when createFragment
        // then returns null.
        displaySettings = new DisplaySettings(container.getContext());
        if (fragment == null) {
            return null;
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragment.selectedPosition = currentPosition;
        fragment.pageIndex = position;
        fragment.applyArguments();

        // Example: after notifyPagerDataChanged with the pager on item 2, the first fragment
        // created for position 2 is flagged and pendingSelect clears, so later creations at 2 are
        // not.
        if (pendingSelect && pendingPosition == position) {
            fragment.setPendingSelected(true);
            pendingSelect = false;
        }
        fragments.put(position, fragment);
        transaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Moves menu visibility and the user-visible hint from the previous primary page to this one;
     * repeated calls with the same page change nothing.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (NewsPageFragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryFragment = fragment;
        }
    }

    /**
     * データ変更後は、保留中のポジションが件数を超えていれば0に戻す。
     * @param container
     */
    @Override
    public void startUpdate(ViewGroup container) {
        if (dataChanged) {
            int itemCount = getCount();
            // Example: pendingPosition 5 with 3 pages becomes 0.
            pendingPosition = pendingPosition >= itemCount ? 0 : pendingPosition;
            dataChanged = false;
        }
        // The container must be a ViewPager for this cast.
        currentPosition = ((ViewPager) container).getCurrentItem();
    }

    @Deprecated
    @Override
    public final void notifyDataSetChanged() {
        throw new RuntimeException("Error! Do not use the notifyDataSetChanged(). " +
                "Please use notifyDataSetChanged(ViewPager)");
    }

    public List<? extends NewsPageFragment> getCurrentFragments() {
        return getFragmentsAround(currentPosition);
    }

    /**
     * Treating every page as gone makes a data change destroy and recreate all of them, which is
     * what lets instantiateItem re-arm pending selection.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
