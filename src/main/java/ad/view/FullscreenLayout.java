/*
 * Fills its parent and then forces an aspect ratio during measurement. The ratio comes from an
 * AspectRatio provider, created by default if none is set. The stored orientation type, rather
 * than the device configuration, picks which dimension is derived. Setters for the provider and
 * the type should be called before the next measure pass to take effect.
 */
package ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.util.AspectRatio;

public class FullscreenLayout extends RelativeLayout {
    /**
     * Only the value 1 selects width-from-height sizing; every other value, including the default
     * -1, sizes height from width.
     */
    private int fullscreenOrientationType = -1;
    private AspectRatio ratioProvider = null;
    private Context context;


    public FullscreenLayout(Context context) {
        this(context, false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioProvider == null) {
            ratioProvider = new AspectRatio();
        }
        // Type 1 with a height of 600 and a ratio of 2.0 gives an exact width of 1200. Other types
        // with a width of 800 and a ratio of 0.5 give an exact height of 400.
        if (1 == fullscreenOrientationType) {
            double ratio = ratioProvider.getRatio(true);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * ratio), MeasureSpec.EXACTLY);
        } else {
            double ratio = ratioProvider.getRatio(false);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY);
        }
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The layout matches the parent both ways. It is pinned to the parent's top when alignTop is
     * true; otherwise it is centered, which is what the one-argument constructor uses.
     */
    public FullscreenLayout(Context context, boolean alignTop) {
        super(context);
        this.context = context;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (alignTop) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        this.setLayoutParams(layoutParams);
    }

    public void setRatioProvider(AspectRatio ratioProvider) {
        this.ratioProvider = ratioProvider;
    }

    public void setFullscreenOrientationType(int orientationType) {
        this.fullscreenOrientationType = orientationType;
    }
}
