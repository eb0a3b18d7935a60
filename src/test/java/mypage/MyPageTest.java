/*
 * Checks, under Robolectric, that the my-page screen shows its logged-out state in two places:
 * hosted alone in a GeneralActivity, and reached through the my tab of the bottom navigation. Each
 * test builds the activity and drains the main looper so that pending UI work runs. It then
 * collects the text of every visible TextView with shownTexts and asserts on that list.
 */
package mypage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.v2.app.mypage.view.MyPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My page as the settings hub and comment rows open it, logged out: the login prompt, no profile. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Test
    public void loggedOutShowsTheLoginPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        // GeneralActivity.Builder puts the fragment class into the intent, so the generic host
        // activity shows MyPageFragment as its content.
        Intent intent = new GeneralActivity.Builder(app, MyPageFragment.class).build();
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        // setup() brings the activity to resumed, but work posted to the main looper, such as
        // fragment transactions, still waits; idling first makes sure the fragment's views exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.my_page_login_prompt)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.settings_log_in)));
        // No shown text may begin with this prefix; the logged-out page carries the prompt and the
        // log-in row asserted above instead.
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.startsWith("コメント投稿数")));
    }

    @Test
    public void myTabOfTheHomeScreenShowsMyPage() {
        Application app = RuntimeEnvironment.getApplication();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.getNavigationView()).setSelectedItemId(R.id.navigation_my);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.my_page_login_prompt)));
    }

    /**
     * Walks the view tree depth first, parent before children and children in index order. It
     * keeps the text of each TextView that isShown, meaning the view and all its ancestors are
     * visible and attached, so rows inside gone containers are left out. Empty texts are still
     * added as "".
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
