package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.libs.tools.UrlRouter;
import jp.co.weltalin.android.news.v2.app.feature.view.FeatureListActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feature list screen (Compose) against the stand-in news API, opened by its app link. */
@RunWith(RobolectricTestRunner.class)
public class FeatureListTest extends StandInServerTest {
    @Test
    public void featureLinkListsTheFeaturesArticles() {
        Intent intent = UrlRouter.resolveIntent(RuntimeEnvironment.getApplication(), Uri.parse("yjnews://fea/lst"));
        assertEquals(FeatureListActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(FeatureListActivity.class, intent).setup().get();
        List<String> texts = new ArrayList<>();
        // Up to eight rounds of waiting and fresh collection; the loop ends as soon as the later
        // headline shows, and the assertions below still run if it never does.
        for (int i = 0; i < 8 && !texts.contains("長期金利、前年末と同水準"); i++) {
            waitForLoads();
            // Cleared each round so texts from earlier, partly loaded states do not linger.
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("大手小売、初売りの売上高を発表"));
        assertTrue(texts.toString(), texts.contains("長期金利、前年末と同水準"));
        assertTrue(texts.toString(), !texts.contains("冬の交通安全運動が始まる"));
    }

    /** The texts under the view: its text views' and, for Compose views, those of their semantics. */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewRootForTest) {
            // Compose views expose no child TextViews, so their texts come from the unmerged
            // semantics tree, where each node keeps its own text.
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        // A node without the Text property adds nothing, but its children are still visited.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                texts.add(text.getText());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, texts);
        }
    }
}
