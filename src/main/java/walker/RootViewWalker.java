package walker;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

import registry.AdSessionRegistry;
import session.AdSession;
import viewutil.JsonUtils;
import viewutil.ViewUtils;

/**
 * ViewWalker delegate that targets root views.
 */
public class RootViewWalker implements ViewWalker {
    private final ViewWalker delegate;

    public RootViewWalker(ViewWalker delegate) {
        this.delegate = delegate;
    }
    /**
     * Root view walker ignores sub views, so no view info as such.
     *
     * @param view {@link View} for which to get info.
     * @return {@link JSONObject} containing view info.
     */
    @Override
    public JSONObject getViewInfo(View view) {
        // Always a zero rectangle: this walker has no geometry of its own and only hands out root
        // views.
        return JsonUtils.createViewInfo(0, 0, 0, 0);
    }

    /**
     * Delegate to collected (and sorted) root views.
     *
     * @param parentView Parent {@link View} to walk views of.
     * @param parentInfo JSONObject representing the parent view.
     * @param visitor    a {@link ViewWalker.Visitor} instance to be called for each view encountered.
     */
    @Override
    public void walkViews(View parentView, JSONObject parentInfo, ViewWalker.Visitor visitor, boolean zOrderSorted) {
        // visit each traversed view in the order they were collected
        for (View rootView : collectRootViews()) {
            // Each root view goes to the delegate walker, which walks its subtree; parentView and
            // zOrderSorted are not used here.
            visitor.visit(rootView, delegate, parentInfo);
        }
    }

    /**
     * Collects the displayed root views of all ad sessions, sorted by elevation.
     *
     * @return Collected displayed root views.
     */
    @NonNull
    ArrayList<View> collectRootViews() {
        ArrayList<View> rootViews = new ArrayList<>();
        final AdSessionRegistry instance = AdSessionRegistry.getInstance();
        // Without a registry instance the list stays empty, so walkViews visits nothing.
        if (instance != null) {
            // Several sessions can share one window, so root views are tracked by reference, not
            // equals(), and each is kept once. The map capacity comes from the session count, e.g.
            // 4 sessions give 11.
            Collection<AdSession> adSessions = instance.getAdSessions();
            // maintain identity hash map of root views
            IdentityHashMap<View, View> rootViewMap = new IdentityHashMap<>((adSessions.size() * (2)) + 3);

            // Z-sorted root view traversal
            for (AdSession adSession : adSessions) {
                View rootView;
                View adSessionView = adSession.getAdView();

                if ((adSessionView != null) && ViewUtils.isDisplayed(adSessionView)) {

                    rootView = adSessionView.getRootView();
                    // if rootView has already been visited, continue.
                    if ((rootView != null) && !rootViewMap.containsKey(rootView)) {
                        rootViewMap.put(rootView, rootView);
                        // ordered insertion
                        float rootElevation = ViewUtils.getElevation(rootView);
                        // Insertion from the end keeps the list in ascending elevation. An equal
                        // elevation lands after existing ones, so ties keep session order. E.g.
                        // elevations [0, 2, 5] plus a new 2 insert at index 2.
                        int listSize = rootViews.size();
                        // step back past every collected view with a higher elevation
                        while (listSize > 0 && ViewUtils.getElevation(rootViews.get(listSize - 1)) > rootElevation) {
                            --listSize;
                        }
                        rootViews.add(listSize, rootView);
                    }
                }
            }
        }

        return rootViews;
    }
}
