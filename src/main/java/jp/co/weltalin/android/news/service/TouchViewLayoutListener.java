package jp.co.weltalin.android.news.service;

import android.view.ViewTreeObserver;
import android.view.WindowManager;

/** Marks the strip's layout ready after its first layout pass, then stops listening. */
class TouchViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final OverlayService service;

    TouchViewLayoutListener(OverlayService service, WindowManager.LayoutParams lp, int position) {
        this.service = service;
    }

    @Override
    public void onGlobalLayout() {
        service.touchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        service.settings.setLayoutReady();
    }
}
