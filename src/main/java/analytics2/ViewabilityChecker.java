/*
 * Walks a view tree, reads viewability settings from view tags, and turns each visible click
 * target into an update of a ViewabilityTracker keyed by its identifying tags. collectVisibleViews
 * measures each candidate on the main thread through calculateVisibleRectOnMain, so it must run on
 * another thread. It then intersects the result with the viewport and records the rects, flags and
 * extras. isVisibleIn is a lighter recursive yes/no test. debugText gathers one line per visible
 * tracker between reset and getDebugText.
 */
package analytics2;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.weltalin.android.yas.useractionlogger.R;

class ViewabilityChecker {
    private String debugText = "可視要素なし";
    /**
     * Captures the segment after the last dot, so "class com.example.FooView" yields "FooView" for
     * debug lines.
     */
    private Pattern classNamePattern = Pattern.compile("\\.(\\w*$)");
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Joins seven tag values in a fixed order with "-", leaving a blank for each absent one, so
     * views with identical tags share one tracker; e.g. view_type list and content_id 123 alone
     * give "list-123-----".
     */
    static private String buildKey(Map<String, Object> data) {
        StringBuilder res = new StringBuilder();
        if (data.containsKey("view_type")) {
            res.append(data.get("view_type"));
        }
        res.append("-");
        if (data.containsKey("content_id")) {
            res.append(data.get("content_id"));
        }
        res.append("-");
        if (data.containsKey("id_type")) {
            res.append(data.get("id_type"));
        }
        res.append("-");
        if (data.containsKey("mtestid")) {
            res.append(data.get("mtestid"));
        }
        res.append("-");
        if (data.containsKey("ss_join_id")) {
            res.append(data.get("ss_join_id"));
        }
        res.append("-");
        if (data.containsKey("ss_join_id_type")) {
            res.append(data.get("ss_join_id_type"));
        }
        res.append("-");
        if (data.containsKey("element_id")) {
            res.append(data.get("element_id"));
        }
        return res.toString();
    }

    /**
     * visibleRect becomes the on-screen part of the view, clipped to viewRect. viewRect is the
     * view's window rect, with its top moved down by the first tag offset and its bottom moved up
     * by the second. E.g. position (0,100), height 300 and offsets (20,30) give top 120 and bottom
     * 369; with no overlap, visibleRect is emptied.
     */
    private void calculateVisibleRect(final View view, final Rect viewRect, final Rect visibleRect) {
        if (!view.getGlobalVisibleRect(visibleRect)) {
            visibleRect.setEmpty();
        }

        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        int[] slide = new int[2];
        getTagOffsets(view, slide);

        int right = pos[0] + view.getWidth();

        viewRect.set(
            pos[0], pos[1] + slide[0],
            right, pos[1] + view.getHeight()-1 - slide[1]
        );

        if (!visibleRect.intersect(viewRect)) {
            visibleRect.setEmpty();
        }
    }

    /**
     * 領域の伸縮補正値を取得する
     * @param view 対象のView
     * @param rc このパラメータに２つの値（左、上）がセットされる
     */
    /*package*/ static void getTagOffsets(View view, int[] rc) {
        // A null view or a short array returns without touching rc, so callers keep whatever rc
        // held.
        if (view == null) {
            return;
        } else if (rc.length < 2) {
            return;
        }

        int left = 0, top = 0;
        Object o = view.getTag(R.id.j);
        if (null != o) {
            // The tag may be an Integer or a numeric String; an unparsable string is logged and
            // counts as 0, and any other type also counts as 0.
            if (o instanceof Integer) {
                left = ((Integer) o).intValue();
            } else if (o instanceof String) {
                try {
                    left = Integer.parseInt((String) o);
                } catch (NumberFormatException e) {
                    Util.logError(e);
                }
            }
        }

        o = view.getTag(R.id.i);
        if (null != o) {
            if (o instanceof Integer) {
                top = ((Integer) o).intValue();
            } else if (o instanceof String) {
                try {
                    top = Integer.parseInt((String) o);
                } catch (NumberFormatException e) {
                    Util.logError(e);
                }
            }
        }

        rc[0] = left;
        rc[1] = top;
    }

    /**
     * A map tag is copied first and stripped of keys not in Util.allowedKeys; individual String
     * tags are then written over it, so they win on a clash, and non-String values of those tags
     * are ignored.
     */
    static Map<String, Object> collectViewTags(final View v) {
        Map<String, Object> data = new HashMap<String, Object>();
        Object o = v.getTag(R.id.k);
        if(o instanceof Map){
            data.putAll((Map<String, Object>)o);
            Iterator<String> iterator = data.keySet().iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                if(!Util.allowedKeys.contains(key)) {
                    Util.logInfo("キー " + key + " はロギング可能キーに含まれないため、ロギング出来ません。");
                    iterator.remove();
                }
            }
        }
        o = v.getTag(R.id.b);
        if ((null != o) && o instanceof String) {
            data.put("content_id", (String) o);
        }
        o = v.getTag(R.id.e);
        if ((null != o) && o instanceof String) {
            data.put("id_type", (String)o);
        }

        o = v.getTag(R.id.r);
        if ((null != o) && o instanceof String) {
            data.put("view_type", (String)o);
        }
        o = v.getTag(R.id.h);
        if ((null != o) && o instanceof String) {
            data.put("mtestid", (String)o);
        }
        o = v.getTag(R.id.l);
        if ((null != o) && o instanceof String) {
            data.put("ss_join_id", (String)o);
        }
        o = v.getTag(R.id.m);
        if ((null != o) && o instanceof String) {
            data.put("ss_join_id_type", (String)o);
        }

        o = v.getTag(R.id.c);
        if ((null != o) && o instanceof String) {
            data.put("element_id", (String)o);
        }

        return data;
    }
    /**
     * Runs calculateVisibleRect on the main thread and blocks until it finishes, so it must not be
     * called from the main thread, where it would wait on its own queued runnable. Errors are
     * swallowed so the latch is still released, leaving the rects as far as they got; an interrupt
     * is logged and returns early.
     */
    private void calculateVisibleRectOnMain(final View view, final Rect viewRect, final Rect visibleRect) {
        final CountDownLatch latch = new CountDownLatch(1);
        mainHandler.post(new Runnable(){
            public void run(){
                try{
                    calculateVisibleRect(view, viewRect, visibleRect);
                }catch(Throwable t){
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Util.logError(e);
        }
    }

    // View のログに関する属性値を取得するヘルパーメソッド
    /*package*/ static boolean isImpression(View v) {
        // Only a Boolean true tag counts; an absent tag or one of another type gives false.
        Object o = v.getTag(R.id.d);
        return ((o != null) && (o instanceof Boolean) && ((Boolean)o).booleanValue());
    }

    /*package*/ static boolean isClickTarget(View v) {
        Object o = v.getTag(R.id.f);
        return ((o != null) && (o instanceof Boolean) && ((Boolean)o).booleanValue());
    }

    /*package*/ static boolean isLoggable(View v) {
        // Unlike the other flags, an absent tag means loggable; only a Boolean false or a
        // non-Boolean value excludes the view.
        Object o = v.getTag(R.id.g);

        return ((o == null) || ((o instanceof Boolean) && ((Boolean)o).booleanValue()));
    }
    private static boolean isHiddenFromLog(View view) {
        Object o = view.getTag(R.id.n);
        return o instanceof Boolean && ((Boolean)o).booleanValue();
    }
    private static boolean isSegmentTarget(View view) {
        Object o = view.getTag(R.id.o);
        return o instanceof Boolean && ((Boolean)o).booleanValue();
    }
    private static boolean isListItem(View view) {
        Object o = view.getTag(R.id.p);
        return o instanceof Boolean && ((Boolean)o).booleanValue();
    }
    private static boolean isPriority(View view) {
        Object o = view.getTag(R.id.q);
        return o instanceof Boolean && ((Boolean)o).booleanValue();
    }

    /**
     * viewに可視要素があればentriesに描画より、描画面積率および滞在時間を更新する
     */
    /*package*/ void collectVisibleViews(View view, Map<String, ViewabilityTracker> entries, Rect viewport) {
        if (view == null) {
            return;
        }
        else if (viewport == null) {
            return;
        }

        // クリック領域かつ、ログ対象の View の場合のみ、表示判定を行う
        if (isClickTarget(view) && isLoggable(view)) {
            final Rect rectAll = new Rect();
            final Rect rectVisible = new Rect();
            calculateVisibleRectOnMain(view, rectAll, rectVisible);

            if (rectVisible.intersect(viewport)) {
                Map<String, Object> data = collectViewTags(view);

                ViewabilityTracker t;
                // The key is built before view_type is removed from the data, so the page id is
                // part of the key but not of the extras.
                String key = buildKey(data);
                if (!entries.containsKey(key)) {
                    t = new ViewabilityTracker();
                    entries.put(key, t);
                }
                else {
                    t = entries.get(key);
                }
                if (data.containsKey("view_type")) {
                    t.setPageId((String) data.remove("view_type"));
                }
                // This code only ever passes true to these setters, so a flag set by one view is
                // never cleared here.
                if(isSegmentTarget(view)){
                    t.setFullScreen(isSegmentTarget(view));
                }
                if(isHiddenFromLog(view)){
                    t.setScrolled(isHiddenFromLog(view));
                }
                if(isPriority(view)){
                    t.setClicked(isPriority(view));
                }
                if(isListItem(view)){
                    t.setClosed(isListItem(view));
                }
                t.addExtras(data);

                t.updateRects(rectVisible, rectAll);

                // Trackers with a negative visiblePercent are not listed, and closed trackers show
                // "-" for both percentages.
                if (TrackerImpl.isDebugUi() && t.visiblePercent >= 0) {
                    if (!debugText.equals("")) {
                        debugText += lineSeparator;
                    }
                    String className = view.getClass().toString();
                    Matcher matcher = classNamePattern.matcher(className);
                    if (matcher.find()) {
                        className = matcher.group(1);
                    }
                    String visibleText = (t.closed) ? "-" : Integer.toString(t.visiblePercent);
                    String scrollText = (t.closed) ? "-" : Integer.toString(t.scrollPercent);
                    debugText += "(" + className + ") = " + visibleText + "% (" + scrollText + "%)";
                }
            }


        }

        // Recursion covers the whole subtree, including the children of views that did not match
        // or were not visible.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                collectVisibleViews(group.getChildAt(i), entries, viewport);
            }
        }
    }

    /**
     * viewportに可視要素があればtrueを返す
     *
     * 可視要素の有無を確認することのみに特化
     */
    boolean isVisibleIn(View view, Rect viewport) {

        if (view == null) {
            return false;
        }
        else if (viewport == null) {
            return false;
        }

        // The checks run in order: impression tag, VISIBLE state, drawn on screen, then viewport
        // overlap; the first view to pass in depth-first order returns true.
        if (isImpression(view)) {
            final Rect rectVisible = new Rect();

            // View が visible 状態か？
            if (View.VISIBLE == view.getVisibility()) {
                // 画面上に要素を描いているか？
                if (view.getGlobalVisibleRect(rectVisible)) {
                    // viewport に view が収まっているか？
                    if (rectVisible.intersect(viewport)) {
                        return true;
                    }
                }
            }
        }

        // Children are searched even when this view failed, including the children of an invisible
        // parent.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int i = 0;
            int count = group.getChildCount();

            for (i =0 ; i < count; i++) {
                if (isVisibleIn(group.getChildAt(i), viewport)) {
                    return true;
                }
            }
        }

        return false;
    }

    void reset() {
        // Empty text means nothing was listed, and getDebugText then returns the
        // no-visible-elements placeholder.
        debugText = "";
    }

    boolean isWindowFocused(View view) {
        // A null view counts as unfocused, which makes refresh flush all trackers.
        return view != null && view.hasWindowFocus();
    }

    String getDebugText(){ return debugText.equals("") ? "可視要素なし": debugText;}
}
