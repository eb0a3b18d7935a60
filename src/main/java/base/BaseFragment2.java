package base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.weltalin.android.news.libs.action.ActivityEventListener;

/**
 * Base of the settings screens that GeneralActivity hosts (area list, notification, widget and
 * top settings). The host asks the fragment first on back ({@link #interceptBack()}) and on up
 * ({@link #onBackPressed()}); a fragment that returns true has handled it itself.
 */
public abstract class BaseFragment2 extends Fragment implements ActivityEventListener {

    /**
     * Back key. True when the fragment handled it (e.g. went back inside its own list) and the
     * screen stays; the default false lets the host close the screen.
     */
    public boolean interceptBack() {
        return false;
    }

    /**
     * Up (home) in the tool bar. True when the fragment handled it; the default false leaves it to
     * the host's up navigation.
     */
    public boolean onBackPressed() {
        return false;
    }

    /** Closes the screen: finishes the host activity. */
    public void finishScreen() {
        finish();
    }

    /** Finishes the host activity, if the fragment is still attached. */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final boolean isActivityVisible() {
        return interceptBack();
    }

    @Override
    public final boolean isLoggedIn() {
        return onBackPressed();
    }
}
