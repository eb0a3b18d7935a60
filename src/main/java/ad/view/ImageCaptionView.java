/*
 * Stacks an icon, a title and a subtitle vertically, each centred horizontally, inside a
 * RelativeLayout. The constructor creates the three children and assigns the ids that the BELOW
 * rules point at. setupViews then styles them, chains title below icon and subtitle below title,
 * and adds them. It adds the same child instances, so it runs once per instance. centerLayout,
 * also reached through setUiJsonData, centres the whole block in its parent at full width.
 */
package ad.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

/**
 * アイコンと説明テキストを縦に並べて表示する部品.
 */
public class ImageCaptionView extends RelativeLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * The static ids are shared by every instance; RelativeLayout resolves rules only among its
     * own children, so each instance still finds its own icon and title.
     */
    private static final int imageViewId = ViewUtils.nextId();
    private static final int titleViewId = ViewUtils.nextId();
    public ImageCaptionView(Context context) {
        super(context);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        iconView.setId(imageViewId);
        titleView.setId(titleViewId);

    }

    /**
     * The warning is suppressed for the single-argument Resources.getColor calls.
     */
    @SuppressWarnings("deprecation")
    public void setupViews(int style) {
        iconView.setImageResource(R.drawable.f);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
        // The cast holds because the factory's wrap params are RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // The same dimension is used for width and height, so the icon box is square and
        // FIT_CENTER scales the image inside it.
        layoutParams.width = (int) (getResources().getDimension(R.dimen.a));
        layoutParams.height = (int) (getResources().getDimension(R.dimen.a));
        layoutParams.setMargins(0, 0, 0, (int) (getResources().getDimension(R.dimen.b)));
        layoutParams.addRule(CENTER_HORIZONTAL);
        iconView.setLayoutParams(layoutParams);
        addView(iconView);


        titleView.setText(R.string.b);
        // PX units are used because getDimension already returns a pixel value.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.d));
        titleView.setTextColor(getResources().getColor(R.color.c));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, (int) (getResources().getDimension(R.dimen.b)));
        layoutParams1.addRule(CENTER_HORIZONTAL);
        layoutParams1.addRule(BELOW,imageViewId);
        titleView.setLayoutParams(layoutParams1);
        addView(titleView);

        // スタイルに応じて説明文を切り替える
        if (style == 1) {
            subtitleView.setText(R.string.c);
        } else if (style == 0) {
            subtitleView.setText(R.string.d);
        }
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.c));
        subtitleView.setTextColor(getResources().getColor(R.color.c));
        subtitleView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        layoutParams2.addRule(CENTER_HORIZONTAL);
        layoutParams2.addRule(BELOW,titleViewId);
        subtitleView.setLayoutParams(layoutParams2);
        addView(subtitleView);
    }

    /**
     * 親の中央に配置する.
     */
    public void centerLayout() {
        // MATCH_PARENT width lets the horizontal centring rules of the children span the full
        // parent width.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
    }

    public void setUiJsonData(UiJsonData data) {
        centerLayout();
    }
}
