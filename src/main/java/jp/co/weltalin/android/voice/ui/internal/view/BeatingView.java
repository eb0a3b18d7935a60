package jp.co.weltalin.android.voice.ui.internal.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.voice.ui.VoiceConfig;
import widget.AnimationListener;

/**
 * The round button in the middle of the voice overlay. While beating, its circle grows with the
 * input level; a ripple ring spreads from it when the overlay opens.
 */
public class BeatingView extends View {
    private static final long RIPPLE_MILLIS = 600L;

    @NonNull private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile float amplitude;
    private boolean beating;
    private float rippleFraction = -1F;
    @Nullable private ValueAnimator ripple;
    @Nullable private AnimationListener stopListener;

    public BeatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setStyle(Paint.Style.STROKE);
    }

    public void setConfig(@NonNull VoiceConfig config) {
        paint.setColor(config.getBackgroundColorValue());
        ripplePaint.setColor(config.getBackgroundColorValue());
        invalidate();
    }

    /** Input level from 0 to 1; may be called from any thread. */
    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
        postInvalidate();
    }

    public void reset() {
        cancelRipple();
        beating = false;
        amplitude = 0F;
        invalidate();
    }

    public void start() {
        beating = true;
        invalidate();
    }

    public void startRipple() {
        cancelRipple();
        ripple = ValueAnimator.ofFloat(0F, 1F).setDuration(RIPPLE_MILLIS);
        ripple.addUpdateListener(a -> {
            rippleFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        ripple.start();
    }

    /** The listener runs once, at the next stopAll(). */
    public void startSequence(@Nullable AnimationListener listener) {
        stopListener = listener;
    }

    /** Ends beating and the ripple, then runs the listener given to startSequence(). */
    public void stopAll() {
        reset();
        AnimationListener listener = stopListener;
        stopListener = null;
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    private void cancelRipple() {
        if (ripple != null) {
            ripple.cancel();
            ripple = null;
        }
        rippleFraction = -1F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        float radius = Math.min(cx, cy) / 2F;
        float level = beating ? amplitude : 0F;
        canvas.drawCircle(cx, cy, radius * (1F + level), paint);
        if (rippleFraction >= 0F) {
            ripplePaint.setAlpha((int) (255 * (1F - rippleFraction)));
            canvas.drawCircle(cx, cy, radius * (1F + rippleFraction), ripplePaint);
        }
    }
}
