package jp.co.weltalin.android.news.app.view.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends a swap of the action bar's toolbar and pull header: when the first animation on the view that
 * leaves is over, the other view takes its place in the bar and runs the finishing animation.
 */
class ViewSwapAnimationListener implements Animation.AnimationListener {
	private final ViewGroup parent;
	private final View leavingView;
	private final View comingView;
	private final Animation finishAnimation;

	ViewSwapAnimationListener(ViewGroup parent, View leavingView, View comingView, Animation finishAnimation) {
		this.parent = parent;
		this.leavingView = leavingView;
		this.comingView = comingView;
		this.finishAnimation = finishAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		int index = parent.indexOfChild(leavingView);
		if (index < 0) {
			return;
		}
		parent.removeViewAt(index);
		if (comingView.getParent() == null) {
			parent.addView(comingView, index);
		}
		comingView.startAnimation(finishAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
