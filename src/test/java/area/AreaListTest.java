package area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.listener2.AreaListFragment;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.activity.InvisibleActivity;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The area list as the area setting screens open it: prefectures from the server, then a city, then the choice saved and named. */
@RunWith(RobolectricTestRunner.class)
public class AreaListTest extends StandInServerTest {
    @Test
    public void choosingATokyoCitySavesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new GeneralActivity.Builder(app, AreaListFragment.class)
                .setFragmentArguments(AreaListFragment.newInstance(AreaSettings.Area.WEATHER_AND_ROUTE, "")).build();
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GeneralActivity");
        ListView list = (ListView) fragment.getView();

        settle(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("北海道", "東京都", "大阪府"), rows(list));
        choose(activity, "東京都", "新宿区");
        assertEquals(Arrays.asList("千代田区", "新宿区", "渋谷区"), rows(list));

        AreaSettingData saved = AreaSettings.getSetting(app, AreaSettings.Area.WEATHER_AND_ROUTE);
        assertNotNull(saved);
        assertEquals("13104", saved.getCode());
        assertEquals("東京都新宿区", saved.getFullName());
        assertEquals("13104", AreaSettings.getAreaCode(AreaSettings.Area.WEATHER_AND_ROUTE));
    }

    /** From the area link: its settings screen opens the list, and names the chosen area on return. */
    @Test
    public void areaLinkChoosesOneAreaForAllAndNamesIt() {
        View screen = chooseThroughTheAreaLink("大阪府", "豊中市");

        assertEquals("大阪府豊中市", ((TextView) screen.findViewById(R.id.area_settings_current)).getText().toString());
        assertEquals("27203", AreaSettings.getSetting(RuntimeEnvironment.getApplication(),
                AreaSettings.Area.NEWS_PREFECTURE1).getCode());
    }

    /** Opens the area link (every area at once), chooses the city there and returns to its settings screen. */
    public static View chooseThroughTheAreaLink(String prefecture, String city) {
        Application app = RuntimeEnvironment.getApplication();
        String scheme = shadowOf(app.getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(app, InvisibleActivity.class)).get(0).getDataScheme(0);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://setting/area/all"));
        view.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name));
        InvisibleActivity link = Robolectric.buildActivity(InvisibleActivity.class, view).setup().get();
        return chooseOnTheAreaSettings(shadowOf(link).getNextStartedActivity(), prefecture, city);
    }

    /** On the area settings screen this intent opens, the choose button's list takes the city; back on the screen. */
    public static View chooseOnTheAreaSettings(Intent areaSettings, String prefecture, String city) {
        ActivityController<GeneralActivity> settings = Robolectric.buildActivity(GeneralActivity.class, areaSettings).setup();
        View screen = settings.get().getSupportFragmentManager().findFragmentByTag("GeneralActivity").getView();

        screen.findViewById(R.id.area_settings_choose).performClick();
        GeneralActivity areaList = Robolectric.buildActivity(GeneralActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        choose(areaList, prefecture, city);
        settings.pause().resume();
        return screen;
    }

    /** Taps the prefecture, then the city, and confirms the choice; the list closes. */
    private static void choose(GeneralActivity activity, String prefecture, String city) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GeneralActivity");
        ListView list = (ListView) fragment.getView();
        settle(() -> rows(list).contains(prefecture));
        tap(list, prefecture);
        settle(() -> rows(list).contains(city));
        tap(list, city);
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) fragment.getChildFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.posi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the list did not close after the choice", activity.isFinishing());
    }

    /** The texts of the list's rows below its header. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.area_code)).getText().toString());
        }
        return texts;
    }

    /** Taps the row showing text, a second after anything before it (the list ignores quicker taps). */
    private static void tap(ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int index = rows(list).indexOf(text) + list.getHeaderViewsCount();
        View row = list.getChildAt(index);
        list.performItemClick(row, list.getFirstVisiblePosition() + index, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the background loads real time, as StartAppTest.settle does, until the condition holds. */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
