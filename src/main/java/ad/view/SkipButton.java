/*
 * Text button pinned to the parent's bottom-right corner: a single-line label, an image stretched
 * over the label's bounds that mirrors the container's pressed state, and a background on the
 * container. Clicks are handled by the container, not by the label or the image.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class SkipButton extends RelativeLayout {
	
	private TextView label;
	private Resources resources = null;
	private ImageView icon = null;
	public SkipButton(Context context) {
		 super(context);
		 resources = getResources();
	}
	
	/**
	 * The label is added before the image, so the image is drawn over it, and the label's
	 * generated id must be set before the image's four alignment rules refer to it.
	 */
	public void setup(View.OnClickListener listener, String labeltext) {
		// ボタン文字
		label = new TextView(getContext());
		label.setTextColor(resources.getColor(R.color.b));
		label.setText(labeltext);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(resources.getInteger(R.integer.a));
		setOnClickListener(listener);
		// Long text stays on one line within the capped width instead of wrapping onto more lines
		// and making the button taller.
		label.setSingleLine(true);
		label.setMaxWidth((int)resources.getDimension(R.dimen.i));
		int paddingV = (int) resources.getDimension(R.dimen.k);
		int paddingH = (int) resources.getDimension(R.dimen.j);
		label.setPadding(paddingH, paddingV, paddingH, paddingV);

		int labelId = ViewUtils.nextId();
		label.setId(labelId);
		addView(label);

		// ボタン画像
		// アイコンはテキストの四辺に合わせてfillするが
		// setDuplicateParentStateEnabled(true)により
		// 親の押下状態を反映するように設定している
		icon = new ImageView(getContext());
		LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_LEFT, labelId);
		params.addRule(RelativeLayout.ALIGN_RIGHT, labelId);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, labelId);
		params.addRule(RelativeLayout.ALIGN_TOP, labelId);
		icon.setLayoutParams(params);

		icon.setImageResource(R.drawable.b);
		icon.setDuplicateParentStateEnabled(true);
		addView(icon);
		
		setBackground(ViewUtils.getDrawable(getContext(), R.drawable.c)); 
	}	
	
	/**
	 * Left and top margins stay 0; ml sets the right margin and mb the bottom margin.
	 */
	public void applyLayout() {
		int ml = (int) resources.getDimension(R.dimen.l);
		int mb = (int) resources.getDimension(R.dimen.h);
		LayoutParams params = LayoutParamsFactory.createWrapLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, ml, mb);
		setLayoutParams(params);
	}

	public void setUiJsonData(UiJsonData ujd) {
		applyLayout();
	}
}
