package v9;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.weltalin.android.news.libs.action.ActivityEventListener;

/**
 * Base of the fragments that a host activity (GeneralActivity) shows and asks about back
 * ({@link #handleBackPressed()}) and up ({@link #onNavigateUp()}) before handling them itself.
 */
public abstract class BaseFragment extends Fragment implements ActivityEventListener {

    /** Back key. True consumes it; the default false leaves it to the host. */
    public boolean handleBackPressed() {
        return false;
    }

    /** Up (home). True when handled here; the default false leaves it to the host. */
    public boolean onNavigateUp() {
        return false;
    }

    /** Goes back as the back key does: through the host's back handling. */
    protected void navigateBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public final boolean isActivityVisible() {
        return handleBackPressed();
    }

    @Override
    public final boolean isLoggedIn() {
        return onNavigateUp();
    }
}
