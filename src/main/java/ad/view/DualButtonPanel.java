/*
 * Lays out a primary image-and-text button with an optional secondary labeled button below it,
 * inside a full-size panel. The constructor creates both buttons. initView must run before
 * anything is shown: it adds a wrapper first, then fills that wrapper with the buttons.
 * applyLayout gives the panel match-parent params and a background color. Unlike the overlay
 * variant, this panel applies no aspect-ratio sizing.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class DualButtonPanel extends RelativeLayout {
    ImageTextButton primaryButton;
    TextLabelButton secondaryButton;
    Resources resources;

    public DualButtonPanel(Context context) {
        super(context);

        primaryButton = null;
        secondaryButton = null;
        resources = getResources();

        primaryButton = new ImageTextButton(getContext());
        secondaryButton = new TextLabelButton(getContext());
    }

    /**
     * Intended to run once, because a repeat call would re-add a primary button that already has a
     * parent. An empty or null labelText leaves only the primary button.
     */
    public void initView(OnClickListener buybtnClickListner, OnClickListener closeButtonClickListner, String labelText) {

        RelativeLayout primaryButtonWrap = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, (int) resources.getDimension(R.dimen.G0), 0);
        // The wrapper gets its params and is attached to this panel before any children go in. Its
        // children are then added to the attached wrapper.
        primaryButtonWrap.setLayoutParams(layoutParams);

        addView(primaryButtonWrap);

        primaryButton.initView(buybtnClickListner);
        primaryButton.applyLayout();

        // View.NO_ID is -1. A generated id is assigned so that the secondary button's BELOW and
        // ALIGN_LEFT rules can refer to the primary button.
        int targetId = primaryButton.getId();
        if ( -1 == targetId ) {
            targetId = ViewUtils.nextId();
            primaryButton.setId(targetId);
        }
        // ImageTextButton.applyLayout leaves the params unset, so wrap-content params are normally
        // created here.
        RelativeLayout.LayoutParams primaryButtonLp = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
        if ( null == primaryButtonLp ) {
            primaryButtonLp = LayoutParamsFactory.createWrapLayoutParams();
        }
        primaryButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        primaryButton.setLayoutParams(primaryButtonLp);
        primaryButtonWrap.addView(primaryButton);

        // The secondary button is initialized and added only when a non-empty label is supplied.
        if (!TextUtils.isEmpty(labelText)) {
            secondaryButton.initView(closeButtonClickListner, labelText);
            secondaryButton.applyLayout();

            RelativeLayout.LayoutParams secondButtonaLp =
                                (RelativeLayout.LayoutParams) secondaryButton.getLayoutParams();
            if ( null == secondButtonaLp ) {
                secondButtonaLp = LayoutParamsFactory.createWrapLayoutParams();
            }
            // The secondary button sits below the primary one with a top margin from a dimension
            // resource, and the two share a left edge.
            secondButtonaLp.setMargins(0,
                    (int) resources.getDimension(R.dimen.B),
                    0,
                    0);
            secondButtonaLp.addRule(RelativeLayout.BELOW, targetId);
            secondButtonaLp.addRule(RelativeLayout.ALIGN_LEFT, targetId);
            secondaryButton.setLayoutParams(secondButtonaLp);

            primaryButtonWrap.addView(secondaryButton);
        }
    }

    /**
     * Replaces any earlier params so the panel fills its parent in both directions, and sets a
     * background color from a resource.
     */
    public void applyLayout() {
        RelativeLayout.LayoutParams buttonWallLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(buttonWallLayoutParams);
        setBackgroundColor(getResources().getColor(R.color.a));
    }

    public void setUiJsonData(UiJsonData uiJsonData) {
        applyLayout();
    }

}
