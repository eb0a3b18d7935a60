/*
 * Opens the widget settings through the hub row and picks the last entry of each of two pickers,
 * the update interval and the category. Each picker is a dialog fragment added to the screen
 * fragment's child manager under its own tag, so the tests reach it through the fragment the
 * activity holds under GeneralActivity. The expected values come from the same lists the screen
 * draws on, WidgetUpdateInterval.loadIntervalList and WidgetSettings.getAllCategories. The
 * interval test checks both the stored choice and the shown text; the category test checks the
 * shown text.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.widget.data.WidgetUpdateIntervalData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.libs.widget.model.WidgetUpdateInterval;
import testing.Loads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Widget settings from the settings hub's row: a picked update interval or category is stored and shown on the screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsTest {

    @Test
    public void pickingAnUpdateIntervalShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        View root = NotificationSettingsTest.openFromHub(app, R.string.widget_settings_title);
        // The interval row's label must be visible before its container is tapped.
        assertTrue(Loads.find(root, "更新間隔").isShown());

        Loads.tap(root.findViewById(R.id.update_interval_container));
        // Idling lets the dialog fragment attach so that the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = ((FragmentActivity) root.getContext()).getSupportFragmentManager().findFragmentByTag("GeneralActivity");
        DialogFragment dialog = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("UpdateIntervalPicker");
        ViewGroup rows = dialog.getDialog().findViewById(R.id.linear);
        View last = rows.getChildAt(rows.getChildCount() - 1);
        // Assumes the dialog's rows follow loadIntervalList order, so the last row's index picks
        // the matching entry.
        WidgetUpdateIntervalData picked = WidgetUpdateInterval.loadIntervalList().get(rows.getChildCount() - 1);
        Loads.tap(last);
        shadowOf(Looper.getMainLooper()).idle();

        // Compared by id, since the current interval is loaded back from storage.
        assertEquals(picked.getId(), WidgetUpdateInterval.getCurrentInterval(app).getId());
        // An interval of 0 shows the no-update text; any other shows whole hours, e.g. 10800000 ms
        // divided by 3600000 gives 3, followed by the hour suffix, and integer division drops any
        // part of an hour.
        String shown = picked.getInterval() == 0 ? app.getString(R.string.widget_interval_not_update)
                : picked.getInterval() / DateUtils.HOUR_IN_MILLIS + app.getString(R.string.widget_interval_hour);
        assertEquals(shown, ((TextView) root.findViewById(R.id.update_interval)).getText().toString());
    }

    @Test
    public void pickingACategoryShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        View root = NotificationSettingsTest.openFromHub(app, R.string.widget_settings_title);

        Loads.tap(root.findViewById(R.id.category_container));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = ((FragmentActivity) root.getContext()).getSupportFragmentManager().findFragmentByTag("GeneralActivity");
        DialogFragment dialog = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("CategoryPickerDialog2");
        // The first ListView found in the dialog's window is taken.
        ListView list = Loads.find(dialog.getDialog().getWindow().getDecorView(), ListView.class);
        List<CategoryData> categories = WidgetSettings.getAllCategories(app);
        int last = categories.size() - 1;
        // The adapter builds the last row directly, so its text can be checked without scrolling
        // the list.
        CheckedTextView row = (CheckedTextView) list.getAdapter().getView(last, null, list);
        assertEquals(categories.get(last).getName(), row.getText().toString());
        // The position is also passed as the item id.
        list.performItemClick(row, last, last);
        shadowOf(Looper.getMainLooper()).idle();

        // The screen's category text must now equal the picked category's name.
        assertEquals(categories.get(last).getName(), ((TextView) root.findViewById(R.id.category)).getText().toString());
    }
}
