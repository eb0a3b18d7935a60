/*
 * Bottom bar that lays out a left time label, a right time label and a progress bar stretched
 * between them, and forwards each playback update to all three. attachLeftOf builds everything and
 * must run first, since the compact and wide styles only change margins and background on the
 * layout params it creates.
 */
package ad.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class ControlBar extends RelativeLayout {

	private ProgressBarView progressBar = null;
	private LeftTimeLabel leftLabel = null;
	private RightTimeLabel rightLabel = null;

	public ControlBar(Context context) {
		super(context);
		progressBar = new ProgressBarView(context);
		leftLabel = new LeftTimeLabel(context);
		rightLabel = new RightTimeLabel(context);

	}

	/**
	 * Expects the RelativeLayout params already set by attachLeftOf and keeps their size and
	 * placement rules, changing only the margins and background.
	 */
	public void applyCompactLayout() {
		int left = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.K);
		int top = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.M);
		int right = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.L);
		int bottom = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.J);
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.setMargins(left, top, right, bottom);

		setLayoutParams(params);
		setBackground(ViewUtils.getDrawable(getContext(),
				R.drawable.B));
	}
	
	public void applyWideLayout() {
		int left = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.G);
		int top = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.I);
		int right = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.H);
		int bottom = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.F);
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.setMargins(left, top, right, bottom);

		setLayoutParams(params);
		setBackground(ViewUtils.getDrawable(getContext(),
				R.drawable.A));
	}
	

	/**
	 * Full width at a fixed height, left of the given button at the parent's bottom. Each label
	 * gets a fresh id before the progress bar is anchored, because RelativeLayout rules point at
	 * sibling ids.
	 */
	public void attachLeftOf(int buttonId) {
		int barHeight = (int) getResources().getDimension(R.dimen.N);
		LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
		params.addRule(RelativeLayout.LEFT_OF, buttonId);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(params);
		applyWideLayout();

		leftLabel.buildLabel();
		leftLabel.applyLayout();
		int leftLabelId = ViewUtils.nextId();
		leftLabel.setId(leftLabelId);
		addView(leftLabel);

		rightLabel.buildLabel();
		rightLabel.applyLayout();
		int rightLabelId = ViewUtils.nextId();
		rightLabel.setId(rightLabelId);
		addView(rightLabel);

		// The left label's id becomes the RIGHT_OF rule and the right label's id the LEFT_OF rule,
		// so the bar fills the space between the two labels.
		progressBar.setAnchors(leftLabelId, rightLabelId);
		progressBar.applyLayout();
		addView(progressBar);
	}

	public void updateProgress(long position, long duration, boolean isSeeking) {
		progressBar.updateProgress(position, duration, isSeeking);
		leftLabel.updateTime(position, duration, isSeeking);
		rightLabel.updateTime(position, duration, isSeeking);
	}

}
