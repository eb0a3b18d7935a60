package jp.co.weltalin.android.news.app.view.actionbar;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Moves the action bar from its current offset by range, ending hidden at reset (minus the toolbar's height). */
class CollapseAnimation extends Animation {
	private final NewsActionBarScrollableLayout layout;
	private final int reset;
	private final int from;
	private final int range;

	CollapseAnimation(NewsActionBarScrollableLayout layout, int reset, int from, int range) {
		this.layout = layout;
		this.reset = reset;
		this.from = from;
		this.range = range;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int target = interpolatedTime >= 1f ? reset : from + (int) (range * interpolatedTime);
		layout.setTransition(target - layout.scrollOffset);
	}
}
