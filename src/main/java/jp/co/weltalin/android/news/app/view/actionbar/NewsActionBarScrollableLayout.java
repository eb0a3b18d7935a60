/*
 * Stacks a NewsActionBar over a single content view and slides them together: the bar moves by
 * translationY and the content's top margin follows by the same amount. scrollOffset is always
 * clamped to the range −scrollRange to 0, where 0 means the bar is fully shown. NewsActionBar
 * feeds drag deltas into setTransition and asks for animateSnap or animateCollapse when a gesture
 * or page change ends.
 */
package jp.co.weltalin.android.news.app.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import jp.co.weltalin.android.news.libs.tools.NewsLog;

/**
 * ScrollView＋NewsActionBarレイアウト
 * <ul>
 * <li>このレイアウトのタグ内は1つのViewのみ配置できます</li>
 * <li>NewsActionBarはこのレイアウトの直下でのみ評価されます</li>
 * <li>NewsActionBar以外のViewはスクロールの対象となります</li>
 * <li>xmlへの宣言は必ずこのレイアウトの直下で行ってください</li>
 * </ul>
 */

public class NewsActionBarScrollableLayout extends FrameLayout {
	NewsActionBar actionBar = null;
	View contentView = null;
	/**
	 * Maximum upward travel of the bar; scrollOffset equal to −scrollRange means fully hidden.
	 */
	int scrollRange = 0;
	/**
	 * Content top margin while the bar is fully shown; applyScroll adds the offset to it.
	 */
	int topOffset = 0;
	ViewGroup.MarginLayoutParams contentParams = null;
	int scrollOffset = 0;

	private int lastScrollOffset = 0;

	public NewsActionBarScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public NewsActionBarScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NewsActionBarScrollableLayout(Context context) {
		super(context);
		init(context, null, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Lets the translated bar draw outside its normal bounds instead of being clipped.
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() == 1 && getChildAt(0) instanceof NewsActionBar) {
			actionBar = (NewsActionBar) getChildAt(0);
			actionBar.setParentLayout(this);
		} else {
			// 直下がNewsActionBar1つだけでない場合はエラー
			NewsLog.logError(getClass().getSimpleName(), "Error! This Layout is must have NewsActionBar!");
		}
	}

	@Override
	public void addView(View child) {
		// スクロールさせるViewは1つだけ(あとはxmlのレイアウトで)
		if (getChildCount() == 1) {
			super.addView(child);
			contentView = child;
			watchLayout();
			// Keeps the bar drawn over the content view added after it.
			actionBar.bringToFront();
		}
	}

	/**
	 * レイアウト、Actionbarの位置を変更する
	 */
	public void setTransition(int amount) {

		// スクロール位置を設定
		scrollOffset += amount;

		// 範囲内に即す
		if (scrollOffset < -scrollRange) {
			// Example: with scrollRange 150, an offset of −140 moved by −30 gives −170, which is
			// clamped to −150.
			scrollOffset = -scrollRange;
		} else if (scrollOffset > 0) {
			scrollOffset = 0;
		}

		// Skips re-layout when clamping left the position unchanged.
		if (lastScrollOffset != scrollOffset) {
			applyScroll(scrollOffset);
		}
	}

	/**
	 * レイアウト、Actionbarの位置から自動でスクロールさせる
	 *
	 * @param listener snap後に実行させるリスナー
	 */
	public void animateSnap(Animation.AnimationListener listener) {
		// Actionbarが完全に表示されている場合もしくは完全に格納されている場合はsnapさせない
		if (scrollOffset >= 0 || scrollOffset <= -scrollRange) {
			return;
		}
		// Example: with range 150 the midpoint is −75; an offset of −60 expands and −100
		// collapses.
		boolean forward = scrollOffset > -(scrollRange / 2);
		if (forward) {
			animateExpand(listener);
		} else {
			animateCollapse(listener);
		}
	}

	/**
	 * レイアウト、Actionbarの位置から自動で展開させる
	 *
	 * @param listener 展開後に実行させるリスナー
	 */
	public void animateExpand(Animation.AnimationListener listener) {
		final int transition = (int) actionBar.getTranslationY();

		final int duration = 150;
		Animation anim = new ExpandAnimation(this, transition);
		anim.setDuration(duration);
		anim.setAnimationListener(listener);
		startAnimation(anim);
	}

	/**
	 * レイアウト、Actionbarの位置から自動で格納させる
	 *
	 * @param listener 格納後に実行させるリスナー
	 */
	public void animateCollapse(Animation.AnimationListener listener) {
		final int transition = (int) actionBar.getTranslationY();
		final int reset = -actionBar.getToolbar().getHeight();
		// reset is the negative toolbar height; range is the distance still to travel from the
		// current translation.
		final int range = reset - transition;
		final int duration = 150;
		Animation anim = new CollapseAnimation(this, reset, transition, range);
		anim.setDuration(duration);
		anim.setAnimationListener(listener);
		startAnimation(anim);
	}

	public boolean isExpanded() {
		// Any position short of fully hidden, partial ones included, counts as expanded.
		return !(scrollOffset == -scrollRange);
	}

	/*
	 * inner
	 */
	private void applyScroll(int translationY) {

		// ContentViewの領域を調整
		int top = topOffset + translationY;
		actionBar.setTranslationY(translationY);
		contentParams.topMargin = top;
		contentView.setLayoutParams(contentParams);

		lastScrollOffset = scrollOffset;
	}

	private void watchLayout() {
		if (contentView != null) {
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		}
		requestLayout();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		watchLayout();
	}
}
