/*
 * Shows a horizontally scrollable strip of emergency notices, with one child view per disaster
 * type, and slides the strip vertically between an open and a closed position. setDisasters fills
 * a map, keyed by type, with items that are neither older than an hour nor already read.
 * updateVisibility then shows each child whose id maps to a type present in the map, and opens or
 * closes the bar. Drag events arriving through onDragTouch move the bar between openY and closedY
 * and snap it to one end on release. Tapping a shown child starts the detail screen for its item
 * and drops that item from the map.
 */
package jp.co.weltalin.android.news.app.view.bar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.DisasterDetailActivity;
import jp.co.weltalin.android.news.v2.domain.DisasterItem;
import jp.co.weltalin.android.news.core.storage.read.ReadStatus;
import jp.co.weltalin.android.news.core.ui.DragTouchListener;

/**
 * 緊急情報バー
 */
public class EMGNoticeBar extends HorizontalScrollView implements View.OnClickListener, DragTouchListener {
    /**
     * Holds at most one item per type key; in setDisasters a later item of the same type replaces
     * an earlier one.
     */
    private HashMap<String, DisasterItem> disasterMap = new HashMap<String, DisasterItem>();

    // バー内の要素
    private ViewGroup container = null;
    private Context context = null;
    /**
     * Gate for updateVisibility: while false, the bar is closed even when notices are present.
     */
    private boolean isTop = true;
    /**
     * Pixel height applied to each notice child in onFinishInflate, read from a dimension
     * resource.
     */
    private int childHeight = 0;
    /**
     * Raw screen y of the previous event in the current drag; each move's delta is computed from
     * it.
     */
    private float lastRawY;
    private float density = 0;

    /**
     * Down time of the gesture being tracked. An incoming event with a different value starts a
     * new gesture, and resetting this to 0 on release makes the next event start one.
     */
    private long downTime = 0L;
    private boolean dragging = false;

    /**
     * The y-coordinate of the open position.
     */
    float openY;

    /**
     * The y-coordinate of the closed position.
     */
    float closedY;

    /**
     * Set as soon as open, close or a drag release picks a target, before any slide animation has
     * finished.
     */
    boolean isOpen = false;
    /**
     * Distance from openY to the closed snap point used on drag release; it is halved with integer
     * division to get the snap threshold.
     */
    int offset;

    private boolean attached = false;

    public EMGNoticeBar(final Context context) {
        this(context, null);
    }

    public EMGNoticeBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMGNoticeBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        Resources r = context.getResources();
        childHeight = r.getDimensionPixelSize(R.dimen.emg_notice_bar_height);
        density = context.getResources().getDisplayMetrics().density;

        // The container is inflated without attaching it and then added as this scroll view's
        // single child; a LayoutListener is registered for global layout passes.
        container = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.emg_notice_bar_container, this, false);
        addView(container);
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 子ビューを初期化
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                final View v = container.getChildAt(i);
                v.getLayoutParams().height = childHeight;
                v.setVisibility(View.GONE);
                v.setOnClickListener(this);
            }
        }
    }

    public boolean isAttached() {
        return attached;
    }


    /**
     * Returns the live map, so any change a caller makes affects what updateVisibility and onClick
     * see.
     */
    public Map<String, DisasterItem> getDisasterMap() {
        return disasterMap;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isEmpty() {
        return disasterMap.size() == 0;
    }

    /**
     * Must be called after setDisasters for new items to appear. Children whose id maps to no
     * type, or whose type is absent from the map, are hidden.
     */
    public void updateVisibility() {
        if (container != null) {
            int count = 0;

            for (int i = 0; i < container.getChildCount(); i++) {
                final View v = container.getChildAt(i);
                String type = idToType(v.getId());
                DisasterItem di = disasterMap.get(type);
                if (di != null) {
                    v.setVisibility(View.VISIBLE);

                    // The first shown child gets a 16dp left margin and later ones 24dp; at
                    // density 2 that is 32px and 48px. The cast requires the children to carry
                    // LinearLayout params.
                    int leftMargin = (count == 0) ? (int) (16.0F * density) : (int) (24.0F * density);
                    ((LinearLayout.LayoutParams)(v.getLayoutParams())).leftMargin = leftMargin;

                    count++;
                } else {
                    v.setVisibility(View.GONE);
                }
            }

            // Neither branch animates, so the bar jumps into place; with no visible notice it
            // closes even when isTop is true.
            if (count > 0 && isTop) {
                open(false, null);
            } else {
                close(false, null);
            }
        }
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setDisasters(List<DisasterItem> items) {
        // Clearing first makes the list replace the previous set entirely. A null list throws, and
        // null items are skipped because isAlreadyRead treats them as read. Visibility is not
        // refreshed here.
        disasterMap.clear();

        for (DisasterItem di : items) {
            if (!isAlreadyRead(context, di)) {
                di.setRead(false);
                disasterMap.put(di.getType(), di);
            }
        }
    }



    @Override
    public void onDragTouch(View v, int position, MotionEvent event) {
        float newRawY = event.getRawY();

        // a brand new touch event
        if (downTime != event.getDownTime()) {
            downTime = event.getDownTime();
            lastRawY = newRawY;
            dragging = true;
        }

        // make sure we are only processing one stream of touch events at this point
        if (dragging) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The bar moves half the finger travel, in the opposite direction: a finger
                    // moving from raw y 500 to 480 adds 10 to the bar's y. The result is then
                    // clamped into [openY, closedY].
                    float newY = (lastRawY - newRawY) / 2 + getY();

                    if (newY > closedY) {
                        setY(closedY);
                    } else if (newY < openY) {
                        setY(openY);
                    } else {
                        setY(newY);
                    }

                    lastRawY = newRawY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    dragging = false;
                    downTime = 0L;
                    float yPos = getY();
                    // Snaps to whichever end lies within half of offset, using integer division.
                    // With openY 0 and offset 100, a release at 40 opens the bar and a release at
                    // 60 slides it to 100.
                    if (yPos < openY + offset / 2) {
                        isOpen = true;
                        animateTo(yPos, openY, null);
                    } else {
                        isOpen = false;
                        animateTo(yPos, openY + offset, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void animateTo(float from, float to, AnimationEndCallback callback) {
        // SlideAnimation receives the start position and the signed distance; going from closedY
        // 120 to openY 0 gives -120. Each slide lasts 150 ms.
        float offset = to - from;

        Animation animation = new SlideAnimation(this, to, callback, from, offset);
        animation.setDuration(150);
        startAnimation(animation);
    }

    /**
     * アニメーションで開く
     * @param animate
     */
    public void open(boolean animate, AnimationEndCallback callback) {
        // Animates only from closed to open. If the bar is already open, or animate is false, it
        // jumps to openY and the callback is never passed on.
        if (animate && !isOpen) {
            animateTo(closedY, openY, callback);
        } else {
            setY(openY);
        }

        // The flag is set immediately, so isOpen reports the target state during the slide.
        isOpen = true;
    }

    /**
     * アニメーションで閉じる
     */
    public void close(boolean animate, AnimationEndCallback callback) {
        // Mirrors open: animates only from open to closed, otherwise it jumps without using the
        // callback.
        if (animate && isOpen) {
            animateTo(openY, closedY, callback);
        } else {
            setY(closedY);
        }

        isOpen = false;
    }

    @Override
    public void onClick(View view) {
        // 現在出ている要素(map内にある要素)をタップした時だけ反応
        String type = idToType(view.getId());
        // Only children whose type is in the map react. The item is removed after the detail
        // screen starts, so further taps on that child do nothing until setDisasters adds it back.
        DisasterItem di = disasterMap.get(type);
        if (di != null) {
            ReadStatus.isRead(this.getContext(), di.getId());
            DisasterDetailActivity.start(context, di.getId(), 2);

            disasterMap.remove(type);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Every attach resets y to 0 without changing isOpen.
        setY(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * タップ対象を判定する
     */
    private static String idToType(int id) {
        // Maps a child's view id to the type key used in disasterMap through fixed integer cases;
        // any other id yields null.
        String type = null;

        switch (id) {
            case 2131558565:
                type = "evac";
                break;
            case 2131558566:
                type = "emg1";
                break;
            case 2131558568:
                type = "emg2";
                break;
            case 2131558569:
                type = "rain";
                break;
            case 2131558570:
                type = "warn";
                break;
            case 2131558571:
                type = "volc";
                break;
            default:
                break;
        }

        return type;
    }

    private static boolean isAlreadyRead(Context context, DisasterItem item) {
        boolean isRead = false;
        if (item != null) {
            long time = System.currentTimeMillis();
            // Items whose time is more than 3,600,000 ms (one hour) before
            // System.currentTimeMillis() count as read without consulting ReadStatus.
            if (time - item.getTime() > 3600000L) {
                isRead = true;
            } else {
                isRead = ReadStatus.isRead(context, item.getId());
            }
        } else {
            isRead = true;
        }
        return isRead;
    }
}
