package jp.co.weltalin.android.news.core.module;

import androidx.fragment.app.Fragment;

/**
 * A fragment without a view that holds the modules a screen opens over its content (as child
 * fragments on its back stack), so the back key closes the top module before the screen.
 */
public class ModuleController extends Fragment {
    public static ModuleController newInstance() {
        return new ModuleController();
    }

    /** Closes the topmost open module; false when none is open. */
    public boolean handleBackPressed() {
        if (!isAdded() || getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        getChildFragmentManager().popBackStack();
        return true;
    }
}
