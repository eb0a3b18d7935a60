package jp.co.weltalin.android.news.app.view.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header the action bar swaps in for its toolbar while the list is pulled down: a state text
 * ("pull down", "release", "loading"), the time of the latest update, and a bar that fills with the
 * pull and turns into a spinner-like indeterminate bar while loading.
 */
class PullRefreshHeader extends LinearLayout {
	private final TextView stateText;
	private final TextView latestUpdateText;
	private final ProgressBar progressBar;

	PullRefreshHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		stateText = new TextView(context);
		latestUpdateText = new TextView(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addView(stateText);
		addView(latestUpdateText);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	void setTextState(int stringResId) {
		stateText.setText(stringResId);
	}

	void setTextLatestUpdate(CharSequence text) {
		latestUpdateText.setText(text);
		latestUpdateText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	void setLoading(boolean loading) {
		progressBar.setIndeterminate(loading);
		if (!loading) {
			progressBar.setProgress(0);
		}
	}

	/** percent runs from 0 to 100 as the pull nears the refresh threshold. */
	void setPullProgress(int percent) {
		progressBar.setProgress(percent);
	}

	void setReadyToRefresh(boolean ready) {
		stateText.setActivated(ready);
		progressBar.setActivated(ready);
	}
}
