/*
 * Visits the direct children of a view group for a ViewWalker.Visitor, passing itself as the
 * walker so the visitor can go deeper, and reports each view's on-screen rectangle as JSON.
 * Children are visited either in child order or grouped by Z, as chosen by the caller.
 */
package walker;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import viewutil.JsonUtils;

/*
 * Helper class for traversing the view hierarchy.
 */
public class ViewHierarchyWalker implements ViewWalker {

    /**
     * Reused buffer for getLocationOnScreen, shared by all getViewInfo calls on this walker; the
     * values are read right after it is filled.
     */
    private final int[] location;

    public ViewHierarchyWalker() {
        location = new int[2];
    }

    private void walkChildren(ViewGroup parentView, JSONObject parentInfo, ViewWalker.Visitor visitor) {
        for (int childId = 0; childId < parentView.getChildCount(); ++childId) {
            visitor.visit(parentView.getChildAt(childId), this, parentInfo);
        }
    }

    /**
     * Groups children by getZ and visits layers from lowest to highest Z, keeping child order
     * within a layer. Example: A(z=0), B(z=2), C(z=0) are visited as A, C, B. The TargetApi is 21
     * because View.getZ exists from that level.
     */
    @TargetApi(21)
    private void walkChildrenByZ(ViewGroup parentView, JSONObject parentInfo, ViewWalker.Visitor visitor) {
        HashMap<Float, ArrayList<View>> siblingMap = new HashMap<>();

        // group views by depth
        float viewZ;
        ArrayList<View> siblings;
        for (int childId = 0; childId < parentView.getChildCount(); ++childId) {
            View child = parentView.getChildAt(childId);
            viewZ = child.getZ();

            // update grouping for current view
            siblings = siblingMap.get(viewZ);
            if (siblings == null) {
                siblings = new ArrayList<>();
                siblingMap.put(viewZ, siblings);
            }

            siblings.add(child);
        }

        // get the z-depths
        ArrayList<Float> zLayers = new ArrayList<>(siblingMap.keySet());

        // sort by lowest to highest
        Collections.sort(zLayers);

        // visit in sorted order
        for (Float layerDepth : zLayers) {
            for (View child : siblingMap.get(layerDepth)) {
                visitor.visit(child, this, parentInfo);
            }
        }
    }


    @Override
    public JSONObject getViewInfo(View view) {
        // A null view gets a zero rectangle instead of a NullPointerException.
        if (view == null) {
            return JsonUtils.createViewInfo(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();

        view.getLocationOnScreen(location);
        return JsonUtils.createViewInfo(location[0], location[1], width, height);
    }


    @Override
    public void walkViews(View rootView, JSONObject rootInfo, ViewWalker.Visitor visitor, boolean zOrderedSorting) {
        // A plain View has no children, so nothing is visited; only direct children are passed to
        // the visitor here.
        if (!(rootView instanceof ViewGroup)) {
            return;
        }

        if (zOrderedSorting) {
            walkChildrenByZ((ViewGroup) rootView, rootInfo, visitor);
        } else {
            walkChildren((ViewGroup) rootView, rootInfo, visitor);
        }
    }
}
