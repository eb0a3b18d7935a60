package jp.co.weltalin.android.news.app.view.actionbar;

/** Where a touch gesture on the list stands for the action bar: none, just down, moving, or pulled far enough to refresh. */
enum TouchState {
	NONE, DOWN, ACTION, PULL_STAY
}
