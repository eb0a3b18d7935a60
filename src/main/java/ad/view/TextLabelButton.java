/*
 * Builds a horizontal button from an icon followed by caller-supplied single-line text, with the
 * whole container acting as the click target. initView picks the icon by comparing the text with
 * two string resources. It then styles and adds the icon and the text and attaches the listener.
 * The listener is not stored, so no enable or disable toggling exists here.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class TextLabelButton extends RelativeLayout {
    private int imageId;
    private ImageView imageView;
    private TextView textView;
    private Resources resources;

    public TextLabelButton(Context context) {
        super(context);
        imageView = new ImageView(getContext());
        textView = new TextView(getContext());
        resources = getResources();
    }

    public void initView(OnClickListener clickListener, String text) {
        imageView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
        // Text equal to either string resource gets one icon, and any other text, including null,
        // gets the default icon. The comparison is case-sensitive and exact.
        if (resources.getText(R.string.m).toString().equals(text) || resources.getText(R.string.l).toString().equals(text)) {
            imageView.setImageResource(R.drawable.o);
        } else {
            imageView.setImageResource(R.drawable.a);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        // The icon is a square sized from a dimension resource and vertically centered, replacing
        // the wrap params set above.
        int sizeDimen = (int) resources.getDimension(R.dimen.A);
        RelativeLayout.LayoutParams innerLp = new RelativeLayout.LayoutParams(sizeDimen, sizeDimen);
        innerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(innerLp);
        // A fresh id lets the text be placed RIGHT_OF the icon.
        imageId = ViewUtils.nextId();
        imageView.setId(imageId);
        imageView.setClickable(false);

        addView(imageView);

        RelativeLayout.LayoutParams innerLayoutParams2 = LayoutParamsFactory.createWrapLayoutParams();
        innerLayoutParams2.addRule(RelativeLayout.RIGHT_OF, imageId);
        innerLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);


        innerLayoutParams2.setMargins((int) resources.getDimension(R.dimen.C), 0, 0, 0);
        textView.setLayoutParams(innerLayoutParams2);
        textView.setMaxWidth((int) resources.getDimension(R.dimen.D));
        textView.setText(text);
        textView.setTextColor(resources.getColorStateList(R.color.k));
        // The text size comes from a different integer resource than ImageTextButton uses, while
        // the color and maximum width resources are shared.
        textView.setTextSize(resources.getInteger(R.integer.c));
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(false);

        addView(textView);

        // The children are not clickable, and the container merges their drawable states, so a
        // press on the container drives the state-dependent text color.
        setAddStatesFromChildren(true);

        setOnClickListener(clickListener);
    }

    public void applyLayout() {
    }

    public void setUiJsonData(UiJsonData uiJsonData) {
        applyLayout();
    }
}
