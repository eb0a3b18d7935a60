/*
 * Turns a root view's on-screen content into viewability start and end events, plus page-view and
 * click events, all handed to an EventBuffer. Each refresh has ViewabilityChecker walk the tree
 * into the entries map. updateEntries then reports a start when a tracker first becomes visible,
 * and an end once it has stayed hidden past a 200 ms grace period. Every outgoing map gets the
 * shared session and app fields from putCommonParams. In debug-UI mode, show must run first, since
 * setDebugText and showToast depend on its handler and overlay.
 */
package analytics2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.weltalin.android.yas.useractionlogger.R;

/*package*/ class ViewLogTracker {

    /**
     * Held weakly so the screen's views are not kept alive; once the view is collected, refresh
     * fails the focus check and flushes everything.
     */
    private WeakReference<View> viewRef;

    private EventBuffer sender;
    private String applicationSession = "";
    private String viewSession = "";
    /**
     * Live trackers keyed by ViewabilityChecker.buildKey, so the same content seen across
     * refreshes updates one tracker; an entry is removed only when its end event is reported.
     */
    private Map<String, ViewabilityTracker> entries = new HashMap<>();
    private ViewabilityChecker visibilityChecker = new ViewabilityChecker();

    // ログ内容
    private String service = null;
    private String opttype = null;
    private String pslid = null;
    private String apptype = "app";
    private String aid = "";
    private String appv = "";
    /**
     * Starts at 1, so the first throttled page view, with a current time far beyond 5 seconds,
     * passes the check.
     */
    private long lastPageviewTime = 1;
    private Rect viewport;

    // debug用
    private View overlayView;
    /**
     * A wrap-content, non-focusable overlay that lets touches through; show switches the type to
     * the application overlay type on API 26 and later.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        PixelFormat.TRANSLUCENT
    );
    private WindowManager windowManager;
    private Handler handler;

    /*package*/ ViewLogTracker(EventBuffer sender, View v, String sessionId, String service,
                                   String optType, String psLId, String apptype, String aid, String appv) {

        this.sender = sender;
        viewRef = new WeakReference<>(v);

        // The application session comes from the caller, while the view session is a fresh UUID
        // per tracker; every event carries both.
        applicationSession = sessionId;
        viewSession = Util.generateUuid();
        this.service = service;
        opttype = optType;
        pslid = psLId;
        if(apptype != null){
            this.apptype = apptype;
        }
        this.aid = aid;
        this.appv = appv;
    }

    /**
     * Posts through the overlay's handler, so nothing is shown before show attaches the overlay or
     * after hide clears it; the add map is not used.
     */
    private void showToast(final String msg, View v, Map<String, Object> add) {
        if (TrackerImpl.isDebugUi()) {
            if (overlayView != null && overlayView.getHandler() != null) {
                overlayView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Each flag nulls the fields it makes unreliable: fullScreen nulls start_time and view_time,
     * scrolled nulls end_time and view_time, and closed nulls view_rate. E.g. viewStartTime 1000
     * and hiddenTime 4500 with no flags give a view_time of 3500.
     */
    private void reportEnd(ViewabilityTracker state){
        Map<String, Object> data = new HashMap<>();
        data.put("ts", state.hiddenTime);
        if(state.fullScreen){
            data.put("start_time", null);
        }else{
            data.put("start_time", state.viewStartTime);
        }
        if(state.scrolled){
            data.put("end_time", null);
        }else{
            data.put("end_time", state.hiddenTime);
        }
        if(state.fullScreen || state.scrolled) {
            data.put("view_time", null);
        }else{
            data.put("view_time", state.hiddenTime - state.viewStartTime);
        }
        if(state.closed){
            data.put("view_rate", null);
        }else{
            data.put("view_rate", state.scrollPercent);
        }
        this.putCommonParams(data);
        // Extras go in after the common fields, so a tag key equal to a common one overrides it.
        data.putAll(state.extras);
        // The page id picks the sink; only list and unmatched ids carry viewable_time, which is
        // nulled whenever clicked, fullScreen or scrolled is set.
        switch (state.getPageId()){
            case "list":
                if(!state.clicked && !state.fullScreen && !state.scrolled) {
                    data.put("viewable_time", state.visibleMillis);
                }else{
                    data.put("viewable_time", null);
                }
                sender.logViewContentListEnd(data);
                break;
            case "detail":
                sender.logViewContentDetailEnd(data);
                break;
            case "digest":
                sender.logViewContentDigestEnd(data);
                break;
            default:
                if(!state.clicked && !state.fullScreen && !state.scrolled) {
                    data.put("viewable_time", state.visibleMillis);
                }else{
                    data.put("viewable_time", null);
                }
                sender.logUnidentifiedScreen(data);
                break;
        }
    }

    private void reportStart(ViewabilityTracker state){
        Map<String, Object> data = new HashMap<>();
        data.put("ts", state.viewStartTime);
        this.putCommonParams(data);
        data.putAll(state.extras);
        switch (state.getPageId()){
            case "list":
                sender.logViewContentListStart(data);
                break;
            case "detail":
                sender.logViewContentDetailStart(data);
                break;
            case "digest":
                sender.logViewContentDigestStart(data);
                break;
            default:
                sender.logUnidentifiedScreenEvent(data);
                break;
        }
    }

    /**
     * A dirty tracker is ticked, then attached with a start event on its first non-negative
     * visiblePercent, or ended once it stays negative more than 200 ms past hiddenTime. An
     * attached tracker that is not dirty is marked hidden when its hiddenTime is 0, and ended on a
     * later pass. E.g. hidden at 1000, it survives a refresh at 1150 and is removed at 1250.
     */
    private void updateEntries() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, ViewabilityTracker>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ViewabilityTracker> entry = it.next();
            ViewabilityTracker tracker = entry.getValue();
            if (tracker.dirty) {
                tracker.onTick(now);
                if (!tracker.attached || tracker.visiblePercent >= 0) {
                    if(!tracker.attached && tracker.visiblePercent >= 0){
                        tracker.setAttached(true);
                        reportStart(tracker);
                    }
                } else {
                    if (200L < now - tracker.hiddenTime) {
                        reportEnd(tracker);
                        it.remove();
                    }
                }
            } else if (tracker.attached) {
                if (tracker.hiddenTime == 0) {
                    tracker.onHidden(now);
                } else if (200L < now - tracker.hiddenTime) {
                    reportEnd(tracker);
                    it.remove();
                }
            }
        }
    }

    private void putCommonParams(Map<String, Object> data){
        // データがない場合には、何もしない
        if (data == null) {
            return;
        }

        data.put("application_session", applicationSession);
        data.put("view_session", viewSession);
        data.put("service", service);
        data.put("opttype", opttype);
        data.put("pslid", pslid);
        data.put("apptype", apptype);
        data.put("aid", aid);
        data.put("appv", appv);
    }

    /**
     * Ends every attached tracker at once, with no 200 ms grace, calling onHidden with the current
     * time before reporting; trackers never attached stay in the map.
     */
    synchronized void flushEntries(){
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, ViewabilityTracker>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ViewabilityTracker> entry = it.next();
            ViewabilityTracker tracker = entry.getValue();
            if (tracker.attached) {
                tracker.onHidden(now);
                reportEnd(tracker);
                it.remove();
            }
        }
    }

    /**
     * Creates the main-thread handler that setDebugText needs, inflates the overlay and adds it on
     * the main thread; a failure is only printed, which leaves overlayView set but unattached.
     */
    @SuppressLint("InflateParams")
    /*package*/ void show(Context context) {
        if(!TrackerImpl.isDebugUi()){
            return;
        }
        handler = new Handler(context.getMainLooper());
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        overlayView = LayoutInflater.from(context).inflate(R.layout.a, null);

        Runnable addView = new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(overlayView, layoutParams);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        handler.post(addView);
    }

    /*package*/ synchronized void onContentClick(View view) {
        if (view == null) {
            return;
        }

        // Only views tagged as click targets send go_to_content, with their tags as the payload;
        // sendGoToContent drops an empty tag map.
        if (ViewabilityChecker.isClickTarget(view)) {
            Map<String, Object> data = ViewabilityChecker.collectViewTags(view);
            sendGoToContent(data);
        }
    }

    /*package*/ void setDebugText(final String text){
        // Handler is only set by show, so text sent before the overlay exists is dropped.
        if(!TrackerImpl.isDebugUi() || handler == null){
            return;
        }
        Runnable setDebugText = new Runnable() {
            @Override
            public void run() {
                try {
                    if(overlayView == null){
                        return;
                    }
                    TextView debugText = overlayView.findViewById(R.id.a);
                    debugText.setText(text);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        handler.post(setDebugText);
    }

    /*package*/ synchronized void sendPageView(Map<String, Object> data, String opttype, boolean checkFrequency) {
        // データがない場合には、何もしない
        if (data == null) {
            return;
        }

        // スロットル
        if (checkFrequency) {
            // A page view within 5 s of the last accepted one, in either direction, is dropped
            // without moving the mark. E.g. after one accepted at 10000, a call at 13000 is
            // dropped and one at 15500 is sent.
            long time = this.currentTime();
            if (5000L > Math.abs(time - lastPageviewTime)) {
                return;
            }
            lastPageviewTime = time;
        }

        // 階層IDの付与
        data.put("hierarchy_id", opttype);

        // パラメータ付与
        data.put("ts", System.currentTimeMillis());

        // ログ独自の部分のパラメータ付与
        this.putCommonParams(data);
        // nopvのデフォルト値のセット
        if (!data.containsKey("nopv")) {
            // Only an absent key gets false; a nopv the caller supplied, even null, is kept.
            data.put("nopv", Boolean.FALSE);
        }
        // データの送信
        sender.logPageView(data);
        showToast("pageview", overlayView, data);
    }

    /*package*/ synchronized void sendGoToContent(Map<String, Object> data) {
        // データがない場合には、何もしない
        if (data == null || data.size() == 0) {
            return;
        }

        // パラメータ付与
        data.put("ts", System.currentTimeMillis());

        // ログ独自の部分のパラメータ付与
        this.putCommonParams(data);

        // go_to_content ログの送信
        sender.logGoToContent(data);

        showToast("go_to_content", overlayView, data);
    }

    /*package*/ void hide() {
        // windowManager is set only by show, so hide does nothing without it; clearing overlayView
        // makes later debug posts skip.
        if (windowManager != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    /*package*/ synchronized void refresh() {
        visibilityChecker.reset();
        View view = viewRef.get();
        // Trackers are collected and advanced only while the root's window has focus and
        // isVisibleIn returns false; otherwise all attached trackers are ended at once.
        if (visibilityChecker.isWindowFocused(view) && !visibilityChecker.isVisibleIn(view, viewport)) {
            visibilityChecker.collectVisibleViews(view, entries, viewport);
            updateEntries();
        }else{
            flushEntries();
        }
        setDebugText(visibilityChecker.getDebugText());
    }

    /*package*/ synchronized void setViewport(Rect viewport) {
        if (viewport != null) {
            this.viewport = viewport;
        }
    }

    /**
     * 現在時刻の取得。
     */
    /*package*/ Long currentTime() {
        // Used only by the page-view throttle; the other timestamps call System.currentTimeMillis
        // directly.
        return System.currentTimeMillis();
    }


}
