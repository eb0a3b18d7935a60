package widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

/**
 * Pulses a view (grows and shrinks it) to draw the eye to it, e.g. the mic of the voice overlay.
 */
public class MainPlayerView {
    private static final long PULSE_MILLIS = 600L;

    private ObjectAnimator pulse;

    public MainPlayerView(Activity activity) {
    }

    /** Starts pulsing the view; one view pulses at a time. */
    public void start(View view) {
        if (pulse != null && pulse.getTarget() instanceof View) stop((View) pulse.getTarget());
        stop(view);
        pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 1.2F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 1.2F));
        pulse.setDuration(PULSE_MILLIS);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    /** Stops the pulse and leaves the view at its normal size. */
    public void stop(View view) {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        view.setScaleX(1F);
        view.setScaleY(1F);
    }
}
