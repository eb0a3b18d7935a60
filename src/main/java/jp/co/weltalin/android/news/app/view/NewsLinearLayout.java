/*
 * Vertical LinearLayout that hides and shows itself with a height and alpha animation.
 * setVisibility turns GONE into INVISIBLE and drops the height to zero for any hidden state, so a
 * hidden view keeps its INVISIBLE state while taking no space. collapse and expand skip only when
 * the view is already in their target state and no animation is running; while one runs, either
 * call starts a new animation. The animating flag is shared between them.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import jp.co.weltalin.android.news.R;

/**
 * 表示非表示ができる LinearLayout
 */
public class NewsLinearLayout extends LinearLayout {

    private int animationDuration = 300;
    private boolean animating;
    /**
     * Read from the first attribute of the NewsLinearLayout styleable; when true, expand measures
     * the children before measuring this view.
     */
    private boolean animateEnabled = false;

    public NewsLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NewsLinearLayout);
        animateEnabled = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    public NewsLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NewsLinearLayout);
        animateEnabled = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    public void collapse() {
        if (getVisibility() == INVISIBLE && !animating) {
            return;
        }
        // Start height; each frame shrinks linearly from it, so 120 at interpolatedTime 0.5 gives
        // 120 - 60 = 60.
        final int height = getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    animating = false;
                    // The last frame goes through setVisibility, which also sets the height to 0
                    // and requests layout.
                    setVisibility(INVISIBLE);
                    getLayoutParams().height = 0;
                } else {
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
        animating = true;
        animation.setDuration(animationDuration);
        startAnimation(animation);
    }

    public void expand() {
        if (getVisibility() == VISIBLE && !animating) {
            return;
        }
        if (animateEnabled) {
            measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // Measures at up to the current width with unlimited height to get the full content height
        // before it is shown.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int height = getMeasuredHeight();
        // Visible from the first frame so the growing content is drawn.
        setVisibility(VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // WRAP_CONTENT on the last frame lets the view follow later content changes.
                    getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    animating = false;
                } else {
                    // Starts at a tenth of the measured height: for 300 at interpolatedTime 0.2,
                    // height is 300 × (0.2 + 0.08) = 84.
                    getLayoutParams().height = (int) (height * (interpolatedTime + (1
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
        animating = true;
        animation.setDuration(animationDuration);
        startAnimation(animation);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE) {
            visibility = INVISIBLE;
        }
        // Layout params can be null before the view has a parent, so the height is zeroed only
        // once they exist.
        if (visibility != VISIBLE && getLayoutParams() != null) {
            getLayoutParams().height = 0;
            requestLayout();
        }
        super.setVisibility(visibility);
    }
}
