/*
 * Shows a single-line message at the bottom-left of its parent and hides itself 3000 ms after
 * scheduleHide is called. cancelHide withdraws the pending hide. The scheduled flag allows only
 * one hide to be pending at a time, so repeated scheduleHide calls do not restart the timer. Both
 * methods and the hide task share that flag, which the task clears when it runs. The handler is
 * bound to the main looper, so visibility changes happen on the UI thread.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;

/**
 * 一定時間後に消える自動消滅型メッセージView.
 */
public class AutoHideMessageView extends RelativeLayout {
    /**
     * Delay in milliseconds between scheduleHide and the view becoming GONE.
     */
    protected final int hideDelayMs = 3000;
    protected TextView messageView;
    protected Handler handler;
    /**
     * Clearing scheduled after hiding lets a later scheduleHide post a new hide.
     */
    protected Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
            scheduled = false;
        }
    };
    protected boolean scheduled;

    public AutoHideMessageView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        scheduled = false;

        Resources res = context.getResources();
        messageView = new TextView(context);
        messageView.setText(R.string.a);
        // The height is fixed by a dimension resource, while the width wraps the text.
        int height = (int) res.getDimension(R.dimen.f0);
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        messageView.setLayoutParams(layoutParams);
        messageView.setBackgroundColor(res.getColor(R.color.e));
        // The text size is read as an integer resource and applied in sp units.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, res.getInteger(R.integer.f));
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        int paddingX = (int) res.getDimension(R.dimen.g0);
        messageView.setPadding(paddingX, 0, paddingX, 0);
        addView(messageView);
    }

    public void scheduleHide() {
        // A call made while a hide is pending changes nothing: calls at t=0 and t=2000 still hide
        // at t=3000.
        if (scheduled) {
            return;
        }
        if (handler != null) {
            handler.postDelayed(hideTask, hideDelayMs);
        }
        scheduled = true;
    }

    public void cancelHide() {
        // Without a pending hide there is nothing to remove, and the flag stays false.
        if (!scheduled) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(hideTask);
        }
        scheduled = false;
    }
}
