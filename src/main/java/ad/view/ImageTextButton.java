/*
 * Builds a horizontal button from a fixed icon followed by a fixed single-line text, with the
 * whole container acting as the click target. The constructor creates the image, the text and the
 * resources handle. initView styles and adds both children and attaches the listener. disableClick
 * and enableClick remove and restore that listener.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class ImageTextButton extends RelativeLayout {
    /**
     * Kept so that enableClick can reattach the listener after disableClick has removed it.
     */
    private View.OnClickListener clickListener = null;
    private int imageId;
    private int textId;
    private ImageView imageView;
    private TextView textView;
    private Resources resources;

    public ImageTextButton(Context context) {
        super(context);
        imageView = new ImageView(getContext());
        textView = new TextView(getContext());
        resources = getResources();
    }

    public void initView(OnClickListener clickListener) {
        imageView.setImageResource(R.drawable.z);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        // The icon is a square sized from a dimension resource and vertically centered.
        int sizeDimen = (int) resources.getDimension(R.dimen.z);
        RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(sizeDimen, sizeDimen);
        innerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(innerLayoutParams);
        // A fresh id is required so the text can be placed RIGHT_OF the icon.
        imageId = ViewUtils.nextId();
        imageView.setId(imageId);
        // The children are not clickable, so touches reach the container's listener.
        imageView.setClickable(false);
        addView(imageView);

        RelativeLayout.LayoutParams innerLayoutParams2 = LayoutParamsFactory.createWrapLayoutParams();
        innerLayoutParams2.addRule(RelativeLayout.RIGHT_OF, imageId);
        innerLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);


        innerLayoutParams2.setMargins((int) resources.getDimension(R.dimen.E), 0, 0, 0);
        textView.setLayoutParams(innerLayoutParams2);
        // The text stays on a single line, capped to a maximum width, with a left margin
        // separating it from the icon.
        textView.setMaxWidth((int) resources.getDimension(R.dimen.D));
        textView.setText(R.string.j);
        textView.setTextColor(resources.getColorStateList(R.color.k));
        textView.setTextSize(resources.getInteger(R.integer.d));
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textId = ViewUtils.nextId();
        textView.setId(textId);
        textView.setClickable(false);
        addView(textView);

        // The container's drawable state then includes its children's states, so state-dependent
        // styling reacts together.
        setAddStatesFromChildren(true);

        setOnClickListener(clickListener);
        this.clickListener = clickListener;
    }

    public void disableClick() {
        setOnClickListener(null);
    }

    public void enableClick() {
        setOnClickListener(clickListener);
    }

    /**
     * Sets no params, so callers fall back to their own wrap-content params.
     */
    public void applyLayout() {
    }

    public void setUiJsonData(UiJsonData uiJsonData) {
        applyLayout();
    }

}
