/*
 * Builds an overlay holding a primary image-and-text button and, when a label is given, a
 * secondary labeled button stacked beneath it, then forces its own size to an aspect ratio. The
 * constructor creates both child buttons. initView wires their listeners, lays them out inside a
 * wrapper layout and adds that wrapper. applyLayout sets this view's own params and background.
 * onMeasure then reads the device orientation and the ratio provider to fix one dimension from the
 * other.
 */
package ad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.AspectRatio;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class AdOverlayLayout extends RelativeLayout {


    ImageTextButton primaryButton;
    TextLabelButton secondaryButton;
    Resources resources;
    /**
     * Set by initView. If it is still null at measure time, a default AspectRatio is created and
     * kept for later passes.
     */
    private AspectRatio ratioProvider = null;
    private Context context;

    public AdOverlayLayout(Context context) {
        super(context);
        this.context = context;
        primaryButton = null;
        secondaryButton = null;
        resources = getResources();

        primaryButton = new ImageTextButton(getContext());
        secondaryButton = new TextLabelButton(getContext());
    }

    /**
     * Intended to run once. A second call would add the same primary button to a new wrapper while
     * it still has a parent, which Android rejects with an IllegalStateException.
     */
    public void initView(OnClickListener buybtnClickListner, OnClickListener closeButtonClickListner, String labelText, AspectRatio ratioProvider) {

        this.ratioProvider = ratioProvider;

        RelativeLayout buttonWrapper = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The wrapper spans the full width, is vertically centered in this layout, and keeps a
        // right margin taken from a dimension resource.
        layoutParams.setMargins(0, 0, (int) resources.getDimension(R.dimen.G0), 0);

        primaryButton.initView(buybtnClickListner);
        primaryButton.applyLayout();

        // RelativeLayout rules point at siblings by id. -1 is View.NO_ID, so an unset id is
        // replaced by a generated one before the secondary button's BELOW and ALIGN_LEFT rules use
        // it.
        int targetId = primaryButton.getId();
        if ( -1 == targetId ) {
            targetId = ViewUtils.nextId();
            primaryButton.setId(targetId);
        }
        // ImageTextButton.applyLayout sets no params, so this normally falls back to wrap-content
        // params.
        RelativeLayout.LayoutParams primaryButtonLp = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
        if ( null == primaryButtonLp ) {
            primaryButtonLp = LayoutParamsFactory.createWrapLayoutParams();
        }
        primaryButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        primaryButton.setLayoutParams(primaryButtonLp);
        buttonWrapper.addView(primaryButton);

        // A null or empty label skips the secondary button entirely. It is still constructed, but
        // it is never initialized or added.
        if (!TextUtils.isEmpty(labelText)) {
            secondaryButton.initView(closeButtonClickListner, labelText);
            secondaryButton.applyLayout();

            RelativeLayout.LayoutParams secondButtonaLp =
                                (RelativeLayout.LayoutParams) secondaryButton.getLayoutParams();
            if ( null == secondButtonaLp ) {
                secondButtonaLp = LayoutParamsFactory.createWrapLayoutParams();
            }
            // A top margin separates the secondary button from the primary one. The BELOW and
            // ALIGN_LEFT rules then share the primary button's left edge.
            secondButtonaLp.setMargins(0,
                    (int) resources.getDimension(R.dimen.B),
                    0,
                    0);
            secondButtonaLp.addRule(RelativeLayout.BELOW, targetId);
            secondButtonaLp.addRule(RelativeLayout.ALIGN_LEFT, targetId);
            secondaryButton.setLayoutParams(secondButtonaLp);

            buttonWrapper.addView(secondaryButton);
        }
        buttonWrapper.setLayoutParams(layoutParams);
        addView(buttonWrapper);
    }

    /**
     * The height of 0 is only a placeholder, because onMeasure replaces one dimension with an
     * exact size. This call overwrites any params set earlier.
     */
    public void applyLayout() {
        RelativeLayout.LayoutParams buttonWallLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                0);
        buttonWallLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        setLayoutParams(buttonWallLayoutParams);
        setBackgroundColor(getResources().getColor(R.color.a));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Orientation comes from the context configuration, not from the incoming size. That
        // choice decides which dimension is derived from the other.
        int orientation = context.getResources().getConfiguration().orientation;
        boolean landscape = Configuration.ORIENTATION_LANDSCAPE == orientation;
        if (ratioProvider == null) {
            ratioProvider = new AspectRatio();
        }
        double ratio = ratioProvider.getRatio(landscape);
        // In landscape the width is derived from the height: with a height of 720 and a ratio of
        // 1.5, the width becomes exactly 1080. In portrait the height is derived from the width: a
        // width of 1080 and a ratio of 0.5 give a height of exactly 540.
        if(landscape){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * ratio), MeasureSpec.EXACTLY);
        }else{
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY);
        }
        // The super call measures the children with the adjusted specs and records the final
        // measured size.
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the primary button is toggled; the secondary button keeps its listener.
     */
    public void disableClick() {
        primaryButton.disableClick();
    }

    public void enableClick() {
        primaryButton.enableClick();
    }

    /**
     * The data argument is not read; this only reapplies the layout.
     */
    public void setUiJsonData(UiJsonData uiJsonData) {
        applyLayout();
    }

}
