package newspaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paper-edition viewer as a newspaper link opens it: the edition's articles. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperTest extends StandInServerTest {
    @Test
    public void eveningLinkShowsTheEveningEdition() {
        Application app = RuntimeEnvironment.getApplication();
        // As UrlRouter builds it for the link newspaper/evening.
        Intent intent = NewspaperActivity.createIntent(app, "newspaper_evening", "scheme");
        NewspaperActivity activity = Robolectric.buildActivity(NewspaperActivity.class, intent).setup().get();
        waitForLoads();
        List<String> texts = texts(activity.getWindow().getDecorView());
        // The evening edition's two articles, not the morning edition's.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("冬の交通安全運動が始まる", "大手小売、初売りの売上高を発表")));
        assertTrue(texts.toString(), !texts.contains("円相場、年初は小動き"));
    }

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
