package jp.co.weltalin.android.voice.ui.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import widget.AnimationListener;

/**
 * Content of the voice overlay that appears by growing from a point or by fading in, and leaves by
 * fading out. Each listener runs once its animation has ended.
 */
public class RevealAnimationLayout extends FrameLayout {
    private static final long DURATION_MILLIS = 300L;

    public RevealAnimationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Grows the content out of (x, y), in this layout's coordinates. */
    public void showReveal(float x, float y, @Nullable AnimationListener listener) {
        setPivotX(x);
        setPivotY(y);
        setScaleX(0F);
        setScaleY(0F);
        setAlpha(0F);
        animate().scaleX(1F).scaleY(1F).alpha(1F).setDuration(DURATION_MILLIS)
                .withEndAction(() -> notifyEnd(listener)).start();
    }

    public void showFade(@Nullable AnimationListener listener) {
        setScaleX(1F);
        setScaleY(1F);
        setAlpha(0F);
        animate().alpha(1F).setDuration(DURATION_MILLIS).withEndAction(() -> notifyEnd(listener)).start();
    }

    public void hideFade(@Nullable AnimationListener listener) {
        animate().alpha(0F).setDuration(DURATION_MILLIS).withEndAction(() -> notifyEnd(listener)).start();
    }

    private static void notifyEnd(@Nullable AnimationListener listener) {
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
