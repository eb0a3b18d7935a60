package widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.weltalin.android.news.libs.widget.data.WidgetSettingsData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.widget.model.SimpleRemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored widget design, transparency and font size as the article widget's views apply them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDesignRulesTest {

    @Test
    public void designPicksLayoutSearchBoxAndBackgroundAlpha() {
        Application app = RuntimeEnvironment.getApplication();
        // design id, layout, search box shown, background alpha (255: left as is)
        int[][] cases = {
                {9, 2131493330, View.VISIBLE, 102}, // search_bb: search box instead of the category
                {6, 2131493336, View.GONE, 255},    // leather: no transparency
                {42, 2131493332, View.GONE, 102},   // unknown id: bw
        };
        for (int[] c : cases) {
            WidgetSettingsData settings = WidgetSettings.loadSettings(app);
            settings.setDesing(c[0]);
            settings.setTransparency(4);
            settings.setFont(4);
            WidgetSettings.saveSettings(app, settings);

            SimpleRemoteViews views = SimpleRemoteViews.create(app.getPackageName(), app);
            assertEquals("design " + c[0], c[1], views.getLayoutId());
            // the placeholder layouts of the other designs are empty: apply onto the bw layout's views
            View widget = LayoutInflater.from(app).inflate(2131493332, null);
            views.reapply(app, widget);
            assertEquals("design " + c[0], c[2], widget.findViewById(2131297956).getVisibility());
            assertEquals("design " + c[0], c[2] == View.VISIBLE ? View.GONE : View.VISIBLE,
                    widget.findViewById(2131297946).getVisibility());
            assertEquals("design " + c[0], c[3], ((ImageView) widget.findViewById(2131297943)).getImageAlpha());
            float density = app.getResources().getDisplayMetrics().density;
            assertEquals(17 * 1.25f * density, ((TextView) widget.findViewById(2131297942)).getTextSize(), 0.01f);
        }
    }
}
