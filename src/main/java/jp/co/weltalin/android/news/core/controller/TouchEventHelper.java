package jp.co.weltalin.android.news.core.controller;

import android.annotation.SuppressLint;
import android.view.View;

import jp.co.weltalin.android.news.core.listener.DragTouchListener;

/**
 * Passes the touch events of the current page's list to the scroll target (the action bar), which
 * scrolls away or is pulled down with the list. The list still handles every event itself.
 */
public class TouchEventHelper {
    private DragTouchListener scrollTarget = null;

    public void setScrollTarget(DragTouchListener target) {
        scrollTarget = target;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setTouchView(View view) {
        view.setOnTouchListener((v, event) -> {
            if (scrollTarget != null) {
                scrollTarget.onTouch(v, v.getVisibility(), event);
            }
            return false;
        });
    }
}
