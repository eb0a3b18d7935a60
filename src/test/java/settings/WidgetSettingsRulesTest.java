/*
 * Stores the leather design before opening the widget settings screen so the screen loads it, then
 * checks which transparency bar shows and how a font pick is stored. The font list runs largest
 * first, so a stored value is five minus the list index: index 3 shows for the stored 2, and index
 * 0 is stored as 5. The settings are written back only when the screen pauses.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.listener2.WidgetSettingsFragment;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.libs.widget.data.WidgetSettingsData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Widget settings screen: the leather design has no transparency bar; the font options run largest first. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsRulesTest {

    @Test
    public void leatherHidesTransparencyAndLargestFontIsStoredAsFive() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetSettingsData stored = WidgetSettings.loadSettings(app);
        // setDesing is the setter as named; the value must be saved before the screen is built.
        stored.setDesing(6); // leather
        WidgetSettings.saveSettings(app, stored);

        ActivityController<GeneralActivity> screen = Robolectric.buildActivity(GeneralActivity.class,
                new GeneralActivity.Builder(app, WidgetSettingsFragment.class).build()).setup();
        View root = screen.get().getSupportFragmentManager().findFragmentByTag("GeneralActivity").getView();
        // Only the image transparency bar is hidden for this design; the list bar stays visible.
        assertEquals(View.GONE, root.findViewById(R.id.pinch_image_transparency_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.pinch_list_transparency_container).getVisibility());
        TextView font = root.findViewById(R.id.font);
        String[] fonts = app.getResources().getStringArray(R.array.widget_font_size_options);
        assertEquals(fonts[3], font.getText().toString()); // the stored default, 2

        root.findViewById(R.id.item_font).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fonts[0], font.getText().toString());

        // Without this pause, the load below would still read the old font value 2.
        screen.pause(); // settings are saved when the screen pauses
        assertEquals(5, WidgetSettings.loadSettings(app).getFont());
        // The design stored before opening must survive the save unchanged.
        assertEquals(6, WidgetSettings.loadSettings(app).getDesign());
    }
}
