/*
 * Vertical LinearLayout that shows or hides its content by animating its own layout height and
 * alpha, or by applying the end state at once. collapse and expand share the expanded and
 * animating flags: a call made while an animation runs is ignored, and both flags change only on
 * the last animation frame or in the immediate branch. applyState re-applies height and alpha from
 * expanded without animating. Layout params must already exist, because every path writes their
 * height.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * アニメーション付きで要素を開閉するためのLinearLayout
 */
public class NewsExpandView extends LinearLayout {

    /**
     * Starts true, so the view counts as open until a collapse finishes; read by isExpanded and
     * applyState.
     */
    private boolean expanded = true;
    /**
     * Set when collapse or expand starts and cleared on the final frame or in the immediate
     * branch; while it is set, further collapse or expand calls return at once.
     */
    private boolean animating;
    private int animationDuration = 300;

    public NewsExpandView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Measures the children at up to the current width with unlimited height, then the view
     * itself, so the result is the natural content height rather than the current, possibly
     * shrunk, layout height.
     */
    private int measureContentHeight() {
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    public NewsExpandView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOrientation(VERTICAL);
    }

    public void collapse(boolean animate) {
        if (animating) {
            return;
        }
        animating = true;
        // Captured once before the animation, so every frame scales from the height at the moment
        // collapse was called.
        final int height = getHeight();
        if (animate) {
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        animating = false;
                        expanded = false;
                        setVisibility(View.GONE);
                        getLayoutParams().height = 0;
                    } else {
                        // Linear shrink: for a start height of 200 and interpolatedTime 0.25,
                        // height is 200 - 50 = 150.
                        getLayoutParams().height = height - (int) (height * interpolatedTime);
                    }
                    setAlpha(1f - interpolatedTime);
                    requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            animation.setDuration(animate ? animationDuration : 0);
            startAnimation(animation);
        } else {
            animating = false;
            expanded = false;
            setVisibility(View.GONE);
            getLayoutParams().height = 0;
            setAlpha(0f);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * expand時のアニメーション
     */
    public void expand(boolean animate) {
        if (animating) {
            return;
        }
        animating = true;
        // Made visible before animating so the growing content is laid out and drawn on every
        // frame.
        setVisibility(View.VISIBLE);
        if (animate) {
            Animation animation = new Animation() {
                int startHeight;

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // The natural height is measured on the frame where interpolatedTime is 0 and
                    // reused by the frames after it.
                    if (interpolatedTime == 0) {
                        startHeight = measureContentHeight();
                    } else if (interpolatedTime == 1) {
                        animating = false;
                        expanded = true;
                        // WRAP_CONTENT on the last frame lets the view follow later content
                        // changes.
                        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    } else {
                        // Grows from a tenth of the content height to its full height: with
                        // startHeight 200 and interpolatedTime 0.5, height is 200 × (0.5 + 0.05) =
                        // 110.
                        getLayoutParams().height = (int) (startHeight * (interpolatedTime + (1
                                - interpolatedTime) / 10));
                    }
                    setAlpha(interpolatedTime);
                    requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            animation.setDuration(animationDuration);
            startAnimation(animation);
        } else {
            animating = false;
            expanded = true;
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            setAlpha(1f);
        }
    }

    /**
     * Clears animating and sets the height and alpha that match expanded, without animating;
     * visibility is not touched, so a view left GONE by collapse stays GONE.
     */
    public void applyState() {
        animating = false;
        if (expanded) {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            setAlpha(1f);
        } else {
            getLayoutParams().height = 0;
            setAlpha(0f);
        }
    }

    /**
     * true routes to collapse and false to expand, with the animated flag passed on unchanged.
     */
    public void updateState(boolean collapse, boolean animated) {
        if (collapse) {
            collapse(animated);
        } else {
            expand(animated);
        }
    }

    @Deprecated
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
