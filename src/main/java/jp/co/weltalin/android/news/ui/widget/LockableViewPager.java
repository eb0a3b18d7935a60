/*
 * ViewPager whose swiping can be switched off. While the lock is set, both touch handlers return
 * false without calling ViewPager, so the pager neither intercepts nor consumes touches.
 */
package jp.co.weltalin.android.news.ui.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {
	
	private boolean scrollLocked;
	
	public LockableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
			return !scrollLocked && super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// treat the event as not handled
			return false;
		}
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
			return !scrollLocked && super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// treat the event as not handled
			return false;
		}
    }

	/**
	 * The lock applies from the next touch event onward, so a gesture already in progress gets
	 * false for its remaining events.
	 */
	public void setScrollLock(boolean bool){
		this.scrollLocked = bool;
	}
}
