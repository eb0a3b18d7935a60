/*
 * Provides a square toggle button that shows one of two icons depending on a playing flag, with
 * the container handling clicks. initView adds a centered image and stores the listener.
 * setIsPlaying updates the flag and the icon, and applyLayout sizes and centers the container.
 * disableClick and enableClick remove and restore the stored listener.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;

public class PlayPauseButton extends RelativeLayout {
    /**
     * Starts as true, but no icon is drawn until setIsPlaying is first called, because initView
     * does not call updateImage.
     */
    private boolean playing = true;
    private View.OnClickListener clickListener = null;
    private ImageView imageView;

    public PlayPauseButton(Context context) {
        super(context);
        imageView = new ImageView(getContext());
    }

    /**
     * A true flag selects one drawable and false selects the other; the image view must already
     * exist, which the constructor ensures.
     */
    private void updateImage() {
        if (playing) {
            imageView.setImageResource(R.drawable.x);
        } else {
            imageView.setImageResource(R.drawable.y);
        }
    }

    public void initView(OnClickListener clickListener) {
        imageView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);

        addView(imageView);

        setOnClickListener(clickListener);
        this.clickListener = clickListener;
    }

    public void applyLayout() {
        // Both sides use the same dimension resource, giving a square that is centered in the
        // parent with no margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.y),
                (int) getResources().getDimension(R.dimen.y));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * Always redraws, even when the value is unchanged.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.playing = isPlaying;
        updateImage();
    }

    public void disableClick() {
        setOnClickListener(null);
    }

    /**
     * Restores the listener saved by initView, which is null if initView never ran.
     */
    public void enableClick() {
        setOnClickListener(clickListener);
    }

    public boolean getIsPlaying() {
        return playing;
    }

    public void setUiJsonData(UiJsonData uiJsonData) {
        applyLayout();
    }

}
