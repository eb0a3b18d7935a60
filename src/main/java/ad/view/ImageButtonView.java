/*
 * Provides a square image button that shows either a play icon or a pause icon and sits in the
 * bottom-right corner of its parent. initView creates the centered image, shows the play icon and
 * attaches the click listener to the container. applyLayout sizes and positions the container and
 * sets its background. showPlayImage and showPauseImage swap the icon.
 */
package ad.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class ImageButtonView extends RelativeLayout {
    ImageView imageView;

    /**
     * The image view is only created here, so showPlayImage and showPauseImage need initView to
     * have run first. The icon starts as the play image.
     */
    public void initView(OnClickListener clickListener) {
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        showPlayImage();
        // The cast holds because the factory returns RelativeLayout params, which are reused here
        // to add the centering rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);

        // The listener goes on the container, so taps anywhere in the square trigger it.
        setOnClickListener(clickListener);

        addView(imageView);
    }

    public void applyLayout() {
        // Width and height both use one dimension resource, so the button is square. It is
        // anchored bottom-right, with right and bottom margins.
        int imageSize = (int) getResources().getDimension(R.dimen.v);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(
                0,
                0,
                (int) getResources().getDimension(R.dimen.x),
                (int) getResources().getDimension(R.dimen.w)
        );
        setLayoutParams(layoutParams);
        setBackground(ViewUtils.getDrawable(getContext(), R.drawable.w));
    }

    public ImageButtonView(Context context) {
        super(context);
    }

    public void showPlayImage() {
        imageView.setImageResource(R.drawable.g);
    }

    public void showPauseImage() {
        imageView.setImageResource(R.drawable.h);
    }

    public void setUiJsonData(UiJsonData uiJsonData) {
        applyLayout();
    }
}
