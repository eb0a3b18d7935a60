package jp.co.weltalin.android.news.core.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gets the touch events of a page's list, so a view above it (the action bar) can scroll away or be
 * pulled down with the list. visibility is the list's visibility (View.VISIBLE is 0).
 */
public interface DragTouchListener {
    void onTouch(View v, int visibility, MotionEvent ev);
}
