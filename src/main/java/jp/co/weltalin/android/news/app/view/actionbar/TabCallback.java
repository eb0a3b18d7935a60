package jp.co.weltalin.android.news.app.view.actionbar;

/** The tab fragment the action bar holds under its toolbar. */
public interface TabCallback {
	void setTabColor(int color);

	void selectTab(int position);

	/** Shows or hides the mark for extra (breaking) items. */
	void setExtra(boolean enable);

	/** Builds the tabs again, e.g. after the categories changed. */
	void refresh();
}
