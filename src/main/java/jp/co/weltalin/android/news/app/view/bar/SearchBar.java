/*
 * A search bar that slides vertically between openY and closedY, moved either by open and close or
 * by drag events through onDragTouch. It follows the same drag and snap rules as the emergency
 * bar. It starts closed every time it is attached and clears its open flag when detached.
 */
package jp.co.weltalin.android.news.app.view.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.core.ui.DragTouchListener;

public class SearchBar extends LinearLayout implements DragTouchListener {

    private float lastRawY;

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
     * Flipped before an animated slide starts, so isOpen reports the target state while the slide
     * runs.
     */
    boolean open = false;
    int offset;

    private boolean attached = false;

    int firstState = 0;

    public SearchBar(final Context context) {
        this(context, null);
    }

    public SearchBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Inflates the layout into this LinearLayout; being clickable makes the bar itself consume
        // touches that land on empty areas.
        inflate(context, R.layout.search_bar, this);
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener2(this));

        setClickable(true);
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setFirstState(int firstState) {
        this.firstState = firstState;
    }

    /**
     * アニメーションで開く
     * @param animate
     */
    public void open(boolean animate, AnimationEndCallback callback) {
        // An animated call does nothing when the bar is already open, so the callback is not used
        // then. A non-animated call always sets the flag and jumps to openY.
        if (animate) {
            if (!isOpen()) {
                open = true;
                animateTo(closedY, openY, callback);
            }
        } else {
            open = true;
            setY(openY);
        }
    }

    /**
     * アニメーションで閉じる
     */
    public void close(boolean animate, AnimationEndCallback callback) {
        // Mirrors open: an animated close of a closed bar does nothing, and a non-animated close
        // always jumps to closedY.
        if (animate) {
            if (isOpen()) {
                open = false;
                animateTo(openY, closedY, callback);
            }
        } else {
            open = false;
            setY(closedY);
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
                    // The bar moves half the finger travel, inverted, clamped to [openY, closedY].
                    // For example, with openY 0, closedY 80 and y 70, a 40px upward finger move
                    // gives 90, which is clamped to 80.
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
                    // The snap threshold is openY plus offset/2 with integer division, so an
                    // offset of 51 gives 25.
                    if (yPos < openY + offset / 2) {
                        open = true;
                        animateTo(yPos, openY, null);
                    } else {
                        open = false;
                        animateTo(yPos, openY + offset, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void animateTo(float from, float to, AnimationEndCallback callback) {
        float offset = to - from;

        // SlideAnimation2 receives the start position and the signed distance, and runs for 150
        // ms.
        Animation animation = new SlideAnimation2(this, to, callback, from, offset);
        animation.setDuration(150);
        startAnimation(animation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Every attach starts the bar closed at closedY, whatever its state before detaching.
        open = false;
        setY(closedY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        open = false;
    }
}
