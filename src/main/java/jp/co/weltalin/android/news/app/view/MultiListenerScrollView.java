/*
 * Lets several listeners share one NestedScrollView scroll callback: each listener passed to
 * addScrollListener goes into a set, and the view registers itself as its only scroll listener.
 * onScrollChange then passes every scroll event to the listeners in the order they were added.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.LinkedHashSet;
import java.util.Set;

public class MultiListenerScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener {

    private Set<OnScrollChangeListener> listeners = new LinkedHashSet<>();

    public MultiListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChange(final NestedScrollView v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        for(OnScrollChangeListener l:listeners) {
            l.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Deprecated
    @Override
    public void setOnScrollChangeListener(final View.OnScrollChangeListener ignoring) {
        super.setOnScrollChangeListener(ignoring);
    }

    @Deprecated
    @Override
    public void setOnScrollChangeListener(final OnScrollChangeListener ignoring) {
        super.setOnScrollChangeListener(ignoring);
    }

    /**
     * The set ignores a listener that is already present. Re-registering this view each time turns
     * the fan-out back on after a deprecated setter has replaced it.
     */
    public void addScrollListener(final OnScrollChangeListener l) {
        listeners.add(l);
        super.setOnScrollChangeListener(this);
    }
}
