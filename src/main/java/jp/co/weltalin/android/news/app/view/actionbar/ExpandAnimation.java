package jp.co.weltalin.android.news.app.view.actionbar;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Moves the action bar from its current offset back to fully shown (offset 0). */
class ExpandAnimation extends Animation {
	private final NewsActionBarScrollableLayout layout;
	private final int from;

	ExpandAnimation(NewsActionBarScrollableLayout layout, int from) {
		this.layout = layout;
		this.from = from;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int target = (int) (from * (1f - interpolatedTime));
		layout.setTransition(target - layout.scrollOffset);
	}
}
