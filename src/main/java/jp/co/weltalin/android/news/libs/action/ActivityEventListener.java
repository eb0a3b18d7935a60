package jp.co.weltalin.android.news.libs.action;

/**
 * Implemented by the fragments a host activity (GeneralActivity, CommentListActivity, ...) shows,
 * so the activity can ask them about back handling and login.
 */
public interface ActivityEventListener {
    /**
     * Called on back; true when the fragment handled it (e.g. went back in its own history) and
     * the activity should stay open.
     */
    boolean isActivityVisible();

    /** Whether the fragment's content needs a logged-in user. */
    boolean isLoggedIn();
}
