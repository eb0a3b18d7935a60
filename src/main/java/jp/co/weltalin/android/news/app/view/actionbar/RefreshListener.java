package jp.co.weltalin.android.news.app.view.actionbar;

/** Told when the user pulls the action bar down far enough and lets go. */
public interface RefreshListener {
	void onRefresh();
}
