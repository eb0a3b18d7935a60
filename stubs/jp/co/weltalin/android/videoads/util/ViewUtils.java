// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.videoads.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

/** View helpers: ids, resources and attachment checks. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** A fresh id that no other view built in code uses. */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Same as {@link #generateViewId()}; used for ids of views laid out relative to each other. */
    public static int nextId() {
        return View.generateViewId();
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** True when the view is attached to a window and shown. */
    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow() && view.isShown();
    }

    /** The top-most parent of the view (the view root when attached), or null without a parent. */
    public static ViewParent getRootParent(View view) {
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        }
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }
        return parent;
    }

    /** True when root is the top-most parent of view. */
    public static boolean isRootOf(View view, ViewParent root) {
        return root != null && getRootParent(view) == root;
    }
}
