package jp.co.weltalin.android.news.app.view.actionbar;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the scrollable layout's content is laid out, reads the action bar's sizes: the toolbar's height
 * is how far the bar can scroll away, and the bar's height is where the content starts.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final NewsActionBarScrollableLayout layout;

	LayoutListener(NewsActionBarScrollableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onGlobalLayout() {
		layout.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		layout.scrollRange = layout.actionBar.getToolbar().getHeight();
		layout.topOffset = layout.actionBar.getHeight();
		layout.contentParams = (ViewGroup.MarginLayoutParams) layout.contentView.getLayoutParams();
		int top = layout.topOffset + layout.scrollOffset;
		if (layout.contentParams.topMargin != top) {
			layout.contentParams.topMargin = top;
			layout.contentView.setLayoutParams(layout.contentParams);
		}
	}
}
