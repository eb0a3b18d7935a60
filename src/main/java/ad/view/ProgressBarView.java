/*
 * Non-interactive progress bar: a SeekBar with no thumb and a range of 0 to 100 that shows
 * playback position as a percentage, placed between two sibling views by id. setAnchors builds the
 * bar and must come before applyLayout, whose rules use the stored ids.
 */
package ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

/**
 * SeekBar
 */
public class ProgressBarView extends RelativeLayout {

	private SeekBar seekBar = null;
	private int rightOfId = 0;
	
	private int leftOfId = 0;

	public ProgressBarView(Context context) {
		super(context);
		seekBar = new SeekBar(getContext());
	}

	public void setAnchors(int rightOfId, int leftOfId) {
		this.rightOfId = rightOfId;
		this.leftOfId = leftOfId;
		// Set Progress Bar
		seekBar.setProgressDrawable(ViewUtils.getDrawable(getContext(), R.drawable.C));
		seekBar.setThumb(null);

		int barHeight = (int) getResources().getDimension(R.dimen.N);
		LayoutParams barParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
		barParams.addRule(RelativeLayout.CENTER_VERTICAL);
		seekBar.setLayoutParams(barParams);

		seekBar.setPadding(0, 0, 0, 0);

		seekBar.setMax(100);

		// Consuming every touch keeps the SeekBar from handling it, so the user cannot drag the
		// progress; performClick still fires.
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				return true;
			}
		});
		addView(seekBar);
		
	}

	public void applyLayout() {
		LayoutParams params = LayoutParamsFactory.createWrapLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, rightOfId);
		params.addRule(RelativeLayout.LEFT_OF, leftOfId);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		params.setMargins(0, 0, 0, 0);
		setLayoutParams(params);
	}

	public void updateProgress(long position, long duration,
			boolean isSeeking) {
		// A duration of 0 or less always reaches the else branch, since no position can be at
		// least 0 and also below it, so computePercent never divides by zero; seeking or a
		// position at or past the end also shows 100.
		if (0 <= position && !isSeeking && position < duration) {
			seekBar.setProgress(computePercent(position, duration));
		} else {
			seekBar.setProgress(100);
		}

	}

	private int computePercent(long position, long duration) {
		// Truncates toward zero: position 15000 of duration 60000 gives 0.25 * 100 = 25.
		return (int) ((double) position / (double) duration * 100);
	}

	public void setUiJsonData(UiJsonData ujd) {

		applyLayout();
	}
}
