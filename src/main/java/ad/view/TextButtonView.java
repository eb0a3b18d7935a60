/*
 * Builds a clickable button from a label of fixed width and an image stretched over the label's
 * bounds, on a background drawable. setup creates and adds both children and puts the click
 * listener on the container, so it runs once per instance. The icon copies the container's pressed
 * state, so a state-based drawable can show presses. applyWrapLayout, also reached through
 * setUiJsonData, gives the view LinearLayout wrap params for a LinearLayout parent such as
 * TextRowView.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class TextButtonView extends RelativeLayout {
    private Resources resources = null;

    private TextView label = null;
    private ImageView icon = null;

    public TextButtonView(Context context) {
        super(context);
        resources = getResources();
    }

    public void setup(final View.OnClickListener onClickListener, final String text) {
        label = new TextView(getContext());
        label.setTextColor(resources.getColor(R.color.b));
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        // The single-argument setTextSize interprets the integer resource as sp.
        label.setTextSize(resources.getInteger(R.integer.b));
        setOnClickListener(onClickListener);
        // Equal max and min widths fix the label width to one dimension resource.
        label.setMaxWidth((int) resources.getDimension(R.dimen.q));
        label.setMinWidth((int) resources.getDimension(R.dimen.q));
        int paddingSize = (int) (getResources().getDimension(R.dimen.s));
        int paddingWidth = (int) (getResources().getDimension(R.dimen.r));
        label.setPadding(paddingWidth, paddingSize, paddingWidth, paddingSize);
        // A fresh id is generated per instance so the icon's alignment rules target this label.
        int labelId = ViewUtils.nextId();
        label.setId(labelId);
        addView(label);

        icon = new ImageView(getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The four ALIGN rules make the icon cover exactly the label's bounds, drawn above it
        // because it is added later.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, labelId);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, labelId);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, labelId);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, labelId);
        icon.setLayoutParams(layoutParams);
        icon.setImageResource(R.drawable.b);
        // 親の押下状態を反映する
        icon.setDuplicateParentStateEnabled(true);
        addView(icon);

        setBackground(ViewUtils.getDrawable(getContext(), R.drawable.d));
    }

    public void applyWrapLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUiJsonData(UiJsonData data) {
        applyWrapLayout();
    }
}
