/*
 * Opens the settings hub exactly as the app builds it, via GeneralActivity.Builder with
 * SettingsFragment, and checks its title, its visible rows and where two rows lead. Nothing logs
 * in here, so the test also relies on the logged-out state hiding the delete-ID row. After each
 * tap, the started activity is read from the application's queue.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.find;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listener2.SettingsFragment;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.fragment.OtherSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.Loads;

/** The settings hub as the app opens it (GeneralActivity hosting SettingsFragment), logged out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void showsItsRowsAndOpensOtherAndAreaSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new GeneralActivity.Builder(app, SettingsFragment.class).build();
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        // Idling runs posted work so the fragment's view is in place before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GeneralActivity");
        View root = fragment.getView();

        assertEquals(app.getString(R.string.menu_setting), activity.getTitle().toString());
        // Each listed row text must exist and be shown; the string itself is the assertion
        // message, so a failure names the row.
        for (int res : new int[] {R.string.title_notification_settings, R.string.m_settingapp_display,
                R.string.widget_settings_title, R.string.navigation_setting, R.string.menu_settings_log_out}) {
            TextView text = find(root, app.getString(res));
            assertNotNull(app.getString(res), text);
            assertTrue(app.getString(res), text.isShown());
        }
        // find must return the row even when it is hidden; otherwise this line throws instead of
        // failing the assertion.
        assertFalse("delete-ID row shown while logged out", find(root, app.getString(R.string.settings_row_delete_id)).isShown());

        Loads.tap(((View) find(root, app.getString(R.string.navigation_setting)).getParent()));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Builds the intent the app would use for the other-settings screen, to compare its extras
        // with what the tap started.
        Intent expected = new GeneralActivity.Builder(app, OtherSettingsFragment.class).build();
        assertEquals(GeneralActivity.class.getName(), started.getComponent().getClassName());
        // Only keys the expected intent carries are compared, as strings; extra keys on the
        // started intent pass unchecked.
        for (String key : expected.getExtras().keySet()) {
            assertEquals(key, String.valueOf(expected.getExtras().get(key)), String.valueOf(started.getExtras().get(key)));
        }

        // The area row opens the area screen with its title
        Loads.tap(((View) find(root, app.getString(R.string.area_dialog_title_titlebar)).getParent()));
        // The area screen is built from the intent the area row queued, and its title must equal
        // the row's text.
        GeneralActivity area = Robolectric.buildActivity(GeneralActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.area_dialog_title_titlebar), area.getTitle().toString());
    }
}
