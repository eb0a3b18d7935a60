/*
 * Text button with a fixed-width label, an image stretched over the label's bounds that mirrors
 * the container's pressed state, and a background on the container; layoutBottomRight pins it to
 * the parent's bottom-right. Its children are created in the constructor, and setUiJsonData
 * applies no layout, so layoutBottomRight has to be called directly.
 */
package ad.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class TextIconButton extends RelativeLayout {

	private TextView label;

	private ImageView icon;

	public TextIconButton(Context context) {
		super(context);
		label = new TextView(context);
		icon = new ImageView(context);
	}

	/**
	 * Adds the label and icon made in the constructor, so it can run only once; a second addView
	 * of the same child throws.
	 */
	public void setup(View.OnClickListener listener, String labeltext) {

		// ボタン文字
		label.setTextColor(getResources().getColor(R.color.b));
		label.setText(labeltext);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(getResources().getInteger(R.integer.b));
		setOnClickListener(listener);
		// An equal minimum and maximum width gives every label the same width, whatever the length
		// of its text.
		label.setMaxWidth((int) getResources().getDimension(R.dimen.q));
		label.setMinWidth((int) getResources().getDimension(R.dimen.q));
		int paddingV = (int) getResources().getDimension(R.dimen.s);
		int paddingH = (int) getResources().getDimension(R.dimen.r);
		label.setPadding(paddingH, paddingV, paddingH, paddingV);

		int labelId = ViewUtils.nextId();
		label.setId(labelId);
		addView(label);

		// ボタン画像
		// アイコンはテキストの四辺に合わせてfillするが
		// setDuplicateParentStateEnabled(true)により
		// 親の押下状態を反映するように設定している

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
		// Added after the label, so the image is drawn above it.
		addView(icon);
		setBackground(ViewUtils.getDrawable(getContext(),
				R.drawable.d)); 
	}

	public void layoutBottomRight() {
		// 位置関係
		int btnRightMarginSize = (int) getResources().getDimension(R.dimen.n);
		int btnBottomMarginSize = (int) getResources().getDimension(
				R.dimen.m);

		LayoutParams params = LayoutParamsFactory.createWrapLayoutParams();

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		params.setMargins(0, 0, btnRightMarginSize, btnBottomMarginSize);
		setLayoutParams(params);
	}

	/**
	 * Ignores its argument and changes nothing.
	 */
	public void setUiJsonData(UiJsonData ujd) {}
}
