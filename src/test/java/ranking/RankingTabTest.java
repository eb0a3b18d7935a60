/*
 * Selects the ranking tab of NavigationActivity while the server of the StandInServerTest base
 * answers, waits for loads, and checks the order of article titles in the navigation content.
 * Order is compared through indexes in the list of shown texts, which follows the depth-first
 * order of the view tree.
 */
package ranking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ranking tab of the main screen against the stand-in news API. */
@RunWith(RobolectricTestRunner.class)
public class RankingTabTest extends StandInServerTest {
    @Test
    public void rankingTabListsArticlesByCommentCount() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.getNavigationView()).setSelectedItemId(R.id.navigation_ranking);
        waitForLoads();

        List<String> texts = texts(activity.findViewById(R.id.navigation_content));
        int eco = texts.indexOf("長期金利、前年末と同水準");
        int top = texts.indexOf("冬の交通安全運動が始まる");
        int spo = texts.indexOf("サッカー天皇杯、決勝は延長戦に");
        // indexOf returns -1 for a missing title. eco >= 0 rules that out for the first title, and
        // each later index must exceed the one before it, so all three must be found and in this
        // order.
        assertTrue(texts.toString(), eco >= 0 && eco < top && top < spo);
        // This title must not appear in the ranking list at all.
        assertTrue(texts.toString(), !texts.contains("図書館の開館時間、来月から延長"));
    }

    /**
     * Collects the text of shown TextViews depth first, so a text's position in the list reflects
     * its position in the layout tree.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
