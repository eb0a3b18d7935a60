/*
 * Drives the comment list activity under Robolectric against the server that the base class runs.
 * Each test builds an intent with CommentBuilder for one content id and sets up the activity. It
 * then waits with settle until enough rows exist, and reads or taps rows found by their body text
 * through bodies and row. A tap only takes effect once the main looper is idled or settled, so
 * every step that expects a dialog, fragment or started screen idles first. The posting and
 * deleting tests sign in themselves through SignIn.
 */
package comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.fragment.comment.CommentPopupFragment;
import jp.co.weltalin.android.news.libs.comment.CommentBuilder;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.yconnect.sso.OneTapLoginActivity;
import testing.SignIn;
import testing.StandInServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import testing.Loads;

/**
 * The comment list as a comment link opens it: the topic's comments from the server, then a comment's replies;
 * posting from its comment bar signs in first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // tall enough for every row of the short list
public class CommentListTest extends StandInServerTest {
    @Before
    @After
    public void freshProcess() throws Exception {
        SignIn.freshProcess();
    }

    @Test
    public void listsTheTopicsCommentsAndOpensReplies() {
        Application app = RuntimeEnvironment.getApplication();
        // Page type 1, no home-up and content id t-top-001 are the same in every test here. Only
        // getIntent is used, so the activity is built straight from that intent.
        Intent intent = CommentBuilder.newBuilder(app).withPageType(1).withCanHomeUp(false)
                .withContentId("t-top-001").getIntent();
        // setup() takes the activity through create, start, resume and visible, so the list view
        // exists when get() returns.
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comments_list);

        // settle gives up silently after 20 rounds, so a list shorter than four would fail at the
        // index checks below rather than here.
        settle(() -> bodies(list).size() >= 4);
        List<String> bodies = bodies(list);
        // the commentator's comment, then the others by thumbs-up count
        assertEquals("新駅の効果は乗り換えの動線設計で大きく変わります。", bodies.get(0));
        assertEquals("開業日が決まって一安心。朝の混雑が少しは和らぎそう。", bodies.get(1));
        assertEquals("駅前の駐輪場も一緒に整備してほしい。", bodies.get(2));
        assertEquals("周辺の商店街がどう変わるか楽しみです。", bodies.get(3));
        // The comment bar shows its prompt, not the content id
        assertEquals(app.getString(R.string.comment_bar_prompt),
                ((TextView) activity.findViewById(R.id.comment_bar_text)).getText().toString());

        // The row is looked up by its body text, the second entry, because only attached children
        // can be searched, not adapter positions.
        View first = row(list, bodies.get(1));
        assertEquals("2", ((TextView) first.findViewById(R.id.reply_count_text)).getText().toString());
        // The replies screen is started for a result, so its intent is taken from the for-result
        // queue.
        Loads.tap(first.findViewById(R.id.comment_action_container));
        Intent replies = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(replies);

        CommentListActivity replyActivity = Robolectric.buildActivity(CommentListActivity.class, replies).setup().get();
        // The replies screen is the same activity class, but its list lives under a different view
        // id than the top-level list.
        RecyclerView replyList = replyActivity.findViewById(R.id.fc_reciclerView);
        // Three rows are expected: the parent comment heads the thread, then its two replies,
        // which agrees with the count of 2 on the parent's row.
        settle(() -> bodies(replyList).size() >= 3);
        List<String> thread = bodies(replyList);
        assertEquals("開業日が決まって一安心。朝の混雑が少しは和らぎそう。", thread.get(0));
        assertEquals(List.of("同感です。始発の時刻も気になります。", "ダイヤ改正の発表を待ちましょう。"), thread.subList(1, 3));
    }

    @Test
    public void thumbsUpCountsOnceAndTheServerKeepsIt() {
        Intent intent = CommentBuilder.newBuilder(RuntimeEnvironment.getApplication()).withPageType(1)
                .withCanHomeUp(false).withContentId("t-top-001").getIntent();
        RecyclerView list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get()
                .findViewById(R.id.comments_list);
        settle(() -> bodies(list).size() >= 4);
        View row = row(list, "周辺の商店街がどう変わるか楽しみです。");
        // The vote goes to the server in the background; the row view is kept so that its count
        // can be read after the answer.
        Loads.tap(row.findViewById(R.id.comment_thumb_up_layout));
        // A condition that is always false never ends early, so this runs all 20 rounds: 2 s of
        // real sleep and 10 s of looper time for the vote request to answer.
        settle(() -> false);
        assertEquals("8", ((TextView) row.findViewById(R.id.comment_thumb_up_count_text)).getText().toString());

        // A second activity from the same intent loads the list afresh. Seeing 8 there as well is
        // what shows the server kept the vote, not only the first screen.
        RecyclerView again = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get()
                .findViewById(R.id.comments_list);
        settle(() -> bodies(again).size() >= 4);
        View kept = row(again, "周辺の商店街がどう変わるか楽しみです。");
        assertEquals("8", ((TextView) kept.findViewById(R.id.comment_thumb_up_count_text)).getText().toString());
    }

    @Test
    public void optionsOfAnothersCommentOfferBlockAndReportAndReportOpensItsPage() {
        Intent intent = CommentBuilder.newBuilder(RuntimeEnvironment.getApplication()).withPageType(1)
                .withCanHomeUp(false).withContentId("t-top-001").getIntent();
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comments_list);
        settle(() -> bodies(list).size() >= 4);
        // This comment belongs to another user, so its options are expected to offer profile but
        // not delete.
        Loads.tap(row(list, "駅前の駐輪場も一緒に整備してほしい。").findViewById(R.id.comment_option_text));
        // The options dialog is a DialogFragment added by a fragment transaction, so the looper
        // must idle before the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog options = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment_dialog")).getDialog();
        assertEquals(View.VISIBLE, options.findViewById(R.id.profile).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.delete).getVisibility());
        // Report starts a plain activity; the next started intent is the page it opens.
        Loads.tap(options.findViewById(R.id.report));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The id is matched in percent-encoded form, with = written as %3D, inside the started
        // intent's URI. The URI is also the failure message.
        assertTrue(browser.toUri(0), browser.toUri(0).contains("comment_id%3Dcmt-0002"));
    }

    @Test
    @Config(qualifiers = "w400dp-h480dp") // short enough to scroll away from the top
    public void postingACommentLoggedOutSignsInFirstThenListsItWithThePopup() throws Exception {
        Intent intent = CommentBuilder.newBuilder(RuntimeEnvironment.getApplication()).withPageType(1)
                .withCanHomeUp(false).withContentId("t-top-001").getIntent();
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comments_list);
        // The adapter count is checked instead of on-screen bodies, because at 480dp not every row
        // is attached.
        settle(() -> list.getAdapter().getItemCount() > 4);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // login requests within a second of boot are ignored
        // Tapping the comment bar while logged out starts the login screen instead of the form.
        Loads.tap(activity.findViewById(R.id.comment_bar_text));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneTapLoginActivity.class.getName(), next.getComponent().getClassName());
        // The assertion expects an empty string from SignIn.submit; any other text becomes the
        // failure message.
        assertEquals("", SignIn.submit(SignIn.open(next), SignIn.USER, SignIn.PASSWORD));

        // signed in, the form opens; a draft left unsent comes back, one cleared before leaving does not
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Each build from the same form intent is a new instance, and pause, stop, destroy
        // followed by a fresh build passes no saved instance state. A draft that reappears must
        // therefore come from the form's own storage.
        ActivityController<GeneralActivity> draft = Robolectric.buildActivity(GeneralActivity.class, form).setup();
        ((EditText) draft.get().findViewById(R.id.comment_form_text)).setText("下書き");
        draft.pause().stop().destroy();
        draft = Robolectric.buildActivity(GeneralActivity.class, form).setup();
        EditText text = draft.get().findViewById(R.id.comment_form_text);
        assertEquals("下書き", text.getText().toString());
        // Clearing the text before leaving must also clear what is kept; the third instance below
        // checks that it starts empty.
        text.setText("");
        draft.pause().stop().destroy();
        GeneralActivity formActivity = Robolectric.buildActivity(GeneralActivity.class, form).setup().get();
        assertEquals("", ((EditText) formActivity.findViewById(R.id.comment_form_text)).getText().toString());
        ((EditText) formActivity.findViewById(R.id.comment_form_text)).setText("駅の名前も気になります。");
        Loads.tap(formActivity.findViewById(R.id.comment_form_post));
        // This stops as soon as the form finishes after the post answers, or after 20 rounds.
        settle(formActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(formActivity).getResultCode());

        // The list is scrolled to its last item before the result arrives, so the new comment
        // comes back while the list is away from the top.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not deliver the form's result by itself. receiveResult hands the form's
        // own result intent to the list activity, matched by the original form intent.
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK, shadowOf(formActivity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment popup = activity.getSupportFragmentManager().findFragmentById(R.id.popup_container);
        // String.valueOf(popup) shows in the failure message whatever fragment sits in the
        // container, or null.
        assertTrue(String.valueOf(popup), popup instanceof CommentPopupFragment);
        assertEquals("駅の名前も気になります。", ((TextView) popup.getView().findViewById(R.id.text)).getText().toString());

        // stored under the user: listed when the list opens again
        RecyclerView again = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get()
                .findViewById(R.id.comments_list);
        // The new comment can sit below the visible rows, so the wait is on the adapter count.
        settle(() -> again.getAdapter().getItemCount() > 4);
        List<String> all = new ArrayList<>();
        // Each position is scrolled to in turn, with 100 ms of looper time to lay out the new
        // children, and the visible bodies are collected. Rows seen from several positions repeat,
        // which does not matter because only contains() is checked.
        for (int i = 0; i < again.getAdapter().getItemCount(); i++) {
            again.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            all.addAll(bodies(again));
        }
        assertTrue(all.toString(), all.contains("駅の名前も気になります。"));
    }

    /** One's own comment asks before it goes; キャンセル keeps it, OK deletes it at the server. */
    @Test
    public void deletingOnesOwnCommentAsksFirst() throws Exception {
        // A bare Activity only serves as the context that starts the login screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // login requests within a second of boot are ignored
        OldYConnect.startLogin(host, null);
        // The user now signed in is the author of the comment below, which is why its options
        // offer delete.
        assertEquals("", SignIn.submit(SignIn.open(shadowOf(host).getNextStartedActivity()), SignIn.USER, SignIn.PASSWORD));
        Intent intent = CommentBuilder.newBuilder(RuntimeEnvironment.getApplication()).withPageType(1)
                .withCanHomeUp(false).withContentId("t-top-001").getIntent();
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comments_list);
        String own = "開業日が決まって一安心。朝の混雑が少しは和らぎそう。";
        // The wait is on the comment's text rather than a count, because the same text is checked
        // for before and after deleting.
        settle(() -> bodies(list).contains(own));

        Dialog confirm = askToDelete(activity, list, own);
        TextView cancel = confirm.findViewById(R.id.dialog_statedialog_button1);
        assertEquals("キャンセル", cancel.getText().toString());
        Loads.tap(cancel);
        // All 20 rounds run, giving any delete request time to show. The comment must still be
        // listed after that.
        settle(() -> false);
        assertFalse(confirm.isShowing());
        assertTrue(bodies(list).contains(own));

        // Cancel closed the first confirmation, so the menu and the dialog are opened again.
        TextView ok = askToDelete(activity, list, own).findViewById(R.id.dialog_statedialog_button2);
        assertEquals("OK", ok.getText().toString());
        Loads.tap(ok);
        settle(() -> !bodies(list).contains(own));
        assertFalse(bodies(list).contains(own));
        stopServer(); // the other tests list the deleted comment: a new server holds it again
        startServer();
    }

    /** Opens the options of the row showing body, taps delete and gives the confirmation that shows. */
    private static Dialog askToDelete(CommentListActivity activity, RecyclerView list, String body) {
        Loads.tap(row(list, body).findViewById(R.id.comment_option_image)); // one's own comment's menu
        // The options dialog fragment is added asynchronously, and idling lets the tag lookup see
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Loads.tap(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment_dialog")).getDialog()
                .findViewById(R.id.delete));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child fragment of the fragment in this container, so it is looked
        // up in that fragment's child manager, not the activity's.
        Dialog confirm = ((DialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.id_7f09034b)
                .getChildFragmentManager().findFragmentByTag("comment_delete_dialog")).getDialog();
        // Checking the message here lets both callers rely on the right dialog being shown.
        assertEquals("このコメントを削除しますか？", ((TextView) confirm.findViewById(R.id.dialog_statedialog_state1_message)).getText().toString());
        return confirm;
    }

    /** The comment texts of the rows on screen, top to bottom. */
    static List<String> bodies(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows scrolled away or not laid out are absent.
        // Children with no body text view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.comment_body_text);
            if (body != null) {
                texts.add(body.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first attached child whose body text equals body. It throws an AssertionError
     * naming the text when no row on screen matches, which fails the calling test.
     */
    static View row(RecyclerView list, String body) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.comment_body_text);
            // contentEquals compares against the CharSequence without converting it to a String.
            if (text != null && body.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + body);
    }

    /** Gives the background loads real time, as StartAppTest.settle does, until the condition holds. */
    private static void settle(BooleanSupplier done) {
        // The condition is checked before each round, so one already true costs nothing. Each
        // round sleeps 100 ms so background threads can deliver, then advances the main looper 500
        // ms to run what they posted: at most 2 s real and 10 s looper time.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop carries on.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
