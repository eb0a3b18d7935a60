/*
 * Drives NewsAreaChangeHandler directly with area types on a bare FragmentActivity. After each
 * call, the main looper is idled and the AvailableAreaDialogFragment instances in the activity's
 * fragment manager are counted. Telling the handler GDPR twice must leave one showing dialog that
 * cannot be cancelled. Telling it UNKNOWN must then remove that dialog.
 */
package area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.libs.requirement.NewsAreaChangeHandler;
import jp.co.weltalin.android.sylemex.areachecker.AreaType;
import jp.co.weltalin.android.sylemex.config.AvailableAreaCheckConfiguration;
import sylemex.dialog.AvailableAreaDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The area handler the app registers: in the GDPR area one blocking dialog, however often told; elsewhere none. */
@RunWith(RobolectricTestRunner.class)
public class AreaDialogRulesTest {
    @Test
    public void gdprAreaShowsOneBlockingDialogAndOtherAreasCloseIt() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsAreaChangeHandler handler = new NewsAreaChangeHandler(new AvailableAreaCheckConfiguration(screen));

        handler.onAreaType(screen, AreaType.GDPR);
        // Idling commits the dialog's fragment transaction, so the second GDPR call finds the
        // first dialog already added and must not add another.
        ShadowLooper.idleMainLooper();
        handler.onAreaType(screen, AreaType.GDPR);
        ShadowLooper.idleMainLooper();
        List<AvailableAreaDialogFragment> dialogs = dialogs(screen);
        assertEquals(1, dialogs.size());
        assertTrue(dialogs.get(0).getDialog().isShowing());
        // The assertion message is what a failure reports.
        assertFalse("the dialog can be cancelled", dialogs.get(0).isCancelable());

        // an area that could not be determined does not block the app
        handler.onAreaType(screen, AreaType.UNKNOWN);
        ShadowLooper.idleMainLooper();
        // A count of zero means the fragment was removed from the manager, not merely hidden.
        assertEquals(0, dialogs(screen).size());
    }

    private static List<AvailableAreaDialogFragment> dialogs(FragmentActivity screen) {
        List<AvailableAreaDialogFragment> found = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AvailableAreaDialogFragment) {
                found.add((AvailableAreaDialogFragment) f);
            }
        }
        return found;
    }
}
