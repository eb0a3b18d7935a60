package jp.co.weltalin.android.news.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * A swipe from the edge strip, longer than the touch slop, brings out the front list; the strip
 * only reacts while a phone is connected.
 */
class TouchViewTouchListener implements View.OnTouchListener {
    private final OverlayService service;
    private float downX;

    TouchViewTouchListener(OverlayService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!service.touchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!service.touchActive && Math.abs(event.getRawX() - downX) > service.touchSlop) {
                    service.frontPager.setCurrentItem(service.frontAltIndex);
                }
                return true;
            default:
                return false;
        }
    }
}
