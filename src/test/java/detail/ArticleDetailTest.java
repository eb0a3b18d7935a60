/*
 * Opens DetailActivity from the intent that DetailBuilder starts, as a tap on a list row would,
 * and reads what the article fragment shows: the WebView's HTML, the error text, the share intent
 * and the comments the footer opens. open builds the screen and waits for its loads, and texts
 * collects every TextView text under a view.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import testing.Loads;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The article screen against the stand-in news API: an article row's intent opens that article; its comment footer shares it and opens its comments. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest extends StandInServerTest {
    @Test
    public void articleScreenShowsTheArticle() {
        DetailActivity activity = open("a-top-003", "news", "図書館の開館時間、来月から延長");

        // The article fragment is found by its tag in the activity's fragment manager.
        View page = activity.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView();
        // the page scrolls the article's WebView with the reactions and search words under it
        WebView body = (WebView) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>図書館の開館時間、来月から延長</h1>"));
        assertTrue(html, html.contains("市立図書館は来月から平日の開館時間を午後九時まで延長する。"));
        // Opened from a list without the video option, the page's media waits for a tap.
        assertTrue(body.getSettings().getMediaPlaybackRequiresUserGesture());
    }

    @Test
    public void unknownArticleShowsTheErrorPage() {
        // An id the server does not know should produce the error page instead of an article.
        DetailActivity activity = open("a-top-999", "news", "記事");

        View page = activity.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView();
        // The whole view tree is searched, because the error text's place in the layout is not
        // fixed here.
        assertTrue(texts(page).toString(), texts(page).contains("ページが見つかりません"));
    }

    @Test
    public void shareActionSharesTheArticlesTitleAndUrl() {
        DetailActivity activity = open("a-top-003", "news", "図書館の開館時間、来月から延長");

        // clickMenuItem invokes the toolbar's share action as if the item were chosen.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share dialog is a fragment added asynchronously, so the looper idles before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        Loads.tap(dialog.getDialog().findViewById(R.id.sharemenu_share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser, which wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the title, the provider in full-width parentheses, a space, then the article
        // URL.
        assertEquals("図書館の開館時間、来月から延長（ニュース配信社） https://news.example.com/articles/a-top-003",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp") // tall enough for every comment row
    public void commentFooterSharesTheArticleAndOpensItsComments() {
        DetailActivity activity = open("a-top-002", "news", "冬の交通安全運動が始まる");

        View footer = activity.findViewById(R.id.comment_footer);
        Loads.tap(footer.findViewById(R.id.detail_header_share));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment"));
        // The comment button starts the comments screen directly, so its intent is in the plain
        // started-activity queue.
        Loads.tap(footer.findViewById(R.id.comment_add_button));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, comments).setup().get();
        // This is the fixed wait from Loads; nothing is checked until it ends.
        waitForLoads();
        // All texts in the list are gathered, not only comment bodies, and contains() picks the
        // two comments out.
        List<String> texts = texts(list.findViewById(R.id.comments_list));
        assertTrue(texts.toString(), texts.contains("子どもの通学路も見直してほしい。"));
        assertTrue(texts.toString(), texts.contains("夕方の見通しの悪い交差点が心配です。"));
    }

    /** Builds the intent as a tap on the article's row in the home list does, and opens the screen it names. */
    private static DetailActivity open(String id, String serviceCode, String title) {
        Application app = RuntimeEnvironment.getApplication();
        // DetailBuilder starts the activity from the Application context, so the started intent is
        // read from the application's shadow.
        DetailBuilder.create(app).setArticle(id, serviceCode).setTitle(title).setReferrer("list").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitForLoads();
        return activity;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view's own text comes before its children's, so texts come out in depth-first order.
        if (view instanceof TextView) {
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
