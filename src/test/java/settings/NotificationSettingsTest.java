/*
 * Drives the notification settings screen the way a user reaches it, through the hub row that
 * openFromHub taps, and checks what a single tap causes. Each test opens the screen, taps a switch
 * or row, then calls waitForLoads so that work running off the main thread can finish and post its
 * result; for the switch, that work is a registration request to the base class's server. The
 * first test gives the device a push id and checks both the request the server recorded and the
 * stored preference. The second leaves the id out and checks the error dialog, and the third
 * follows the row under the weather switch.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.find;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.Map;

import app.listener2.SettingsFragment;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.libs.info.data.DeviceInfoData;
import jp.co.weltalin.android.news.libs.info.model.DeviceInfo;
import jp.co.weltalin.android.news.libs.settings.model.PushSettings;
import testing.StandInServerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.Loads;

/** Push settings from the settings hub's row: turning a switch off registers the device with the new settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest extends StandInServerTest {
    @Test
    public void turningBreakingNewsOffReachesThePushRegistration() throws Exception {
        // The device info must hold a push id before the screen opens, because the registration
        // sends it as regid; without reg-1 saved, the tap ends in the error path the next test
        // covers.
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoData device = DeviceInfo.getDeviceInfo(app);
        device.setRegId("reg-1");
        DeviceInfo.saveDeviceInfo(app, device);
        View root = openFromHub(app, R.string.title_notification_settings);

        // The switch cell is found first and the checkbox inside it, so the title and the toggle
        // come from the same row.
        View cell = root.findViewById(R.id.notification_extra_switch);
        CompoundButton toggle = cell.findViewById(R.id.cell_news_switch_checkbox);
        assertTrue(cell.isShown());
        assertEquals("速報の通知", ((TextView) cell.findViewById(R.id.cell_news_switch_title)).getText().toString());
        // The switch starts on, so one tap turns it off; had it started off, the tap would send
        // the opposite value.
        assertTrue(toggle.isChecked());
        Loads.tap(toggle);
        waitForLoads();

        // The server keys recorded registrations by the device's UUID; a null map means no request
        // arrived within the wait.
        Map<String, String> sent = server.deviceTokens.registrations.get(device.getUUID());
        assertNotNull("no registration reached the server", sent);
        assertEquals("reg-1", sent.get("regid"));
        // The settings field is itself a JSON string, so it is parsed again; extra is 0 because
        // the switch is now off.
        assertEquals(0, new JSONObject(sent.get("settings")).getInt("extra"));
        // The new value must also be stored locally, not only sent.
        assertFalse(PushSettings.createSettingsFromPreferences(app, false).isExtraEnabled());
    }

    /** A registration that fails (the device has no push id yet) ends in the dialog's error state: title, message, OK closing it. */
    @Test
    public void failedRegistrationShowsTheErrorTitleAndMessage() {
        Application app = RuntimeEnvironment.getApplication();
        View root = openFromHub(app, R.string.title_notification_settings);
        // No push id was saved in this test, so the registration this tap triggers fails.
        Loads.tap(root.findViewById(R.id.notification_extra_switch).findViewById(R.id.cell_news_switch_checkbox));
        waitForLoads();

        // The dialog is a child of the screen's fragment, which sits under the tag
        // GeneralActivity, so it is looked up through that fragment's child manager.
        Fragment screen = ((FragmentActivity) root.getContext()).getSupportFragmentManager().findFragmentByTag("GeneralActivity");
        View dialog = ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("LOADING_DIALOG")).getDialog()
                .getWindow().getDecorView();
        TextView title = dialog.findViewById(R.id.dialog_statedialog_state2_title);
        TextView message = dialog.findViewById(R.id.dialog_statedialog_state2_message);
        assertTrue(title.isShown());
        assertEquals(app.getString(R.string.text_register_error_title), title.getText().toString());
        assertTrue(message.isShown());
        assertFalse(message.getText().toString().isEmpty());

        TextView ok = dialog.findViewById(R.id.dialog_statedialog_button2);
        assertEquals("OK", ok.getText().toString());
        Loads.tap(ok);
        // Idling the main looper lets the dismissal run before the check that the dialog fragment
        // is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getChildFragmentManager().findFragmentByTag("LOADING_DIALOG"));
    }

    /** The disaster row under the disaster switch opens the disaster kinds, one row each. */
    @Test
    public void disasterRowOpensTheDisasterKinds() {
        Application app = RuntimeEnvironment.getApplication();
        View root = openFromHub(app, R.string.title_notification_settings);
        View weather = root.findViewById(R.id.notification_weather_switch);
        ViewGroup section = (ViewGroup) weather.getParent();
        // The disaster row is reached by position: it is the sibling right after the weather
        // switch in the same parent, hence index plus one.
        Loads.tap(section.getChildAt(section.indexOfChild(weather) + 1));

        Intent started = shadowOf(app).getNextStartedActivity();
        // The tap only queues the intent; the started screen is built from it so its fragment can
        // be inspected.
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class, started).setup().get();
        View kinds = screen.getSupportFragmentManager().findFragmentByTag("GeneralActivity").getView();
        TextView first = kinds.findViewById(R.id.profile_zone00).findViewById(R.id.title);
        assertTrue(first.isShown());
        assertEquals(app.getString(R.string.push_genre_earthquake_v2_notification), first.getText().toString());
        // Seeing zone09 shown means the list reaches at least ten rows, 00 to 09.
        assertTrue(kinds.findViewById(R.id.profile_zone09).isShown());
    }

    /** Opens the settings hub as the app does, taps the row showing res and opens the screen it starts. */
    static View openFromHub(Application app, int res) {
        Intent hub = new GeneralActivity.Builder(app, SettingsFragment.class).build();
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, hub).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View rows = activity.getSupportFragmentManager().findFragmentByTag("GeneralActivity").getView();
        // The tap goes to the matching text's parent, the row view, not to the label itself.
        Loads.tap(((View) find(rows, app.getString(res)).getParent()));
        // The row must have started an activity; its intent is taken from the application's queue
        // of started activities.
        Intent started = shadowOf(app).getNextStartedActivity();
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class, started).setup().get();
        // Waiting lets the new screen's loads finish before its view is handed back.
        waitForLoads();
        return screen.getSupportFragmentManager().findFragmentByTag("GeneralActivity").getView();
    }

    /**
     * Each of the ten rounds sleeps 100 ms of real time so background threads can progress, then
     * advances the main looper's clock by 500 ms and runs what was posted: about one second of
     * real time and five seconds of looper time in all.
     */
    static void waitForLoads() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop keeps going.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
