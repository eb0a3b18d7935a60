package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.Predicate;

/** What the screen tests share. */
public final class Loads {
    private Loads() {
    }

    /** Loads run on background threads against the server: gives them real time, then runs what they posted. */
    public static void waitForLoads() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Starts the activity as the system does, lets its loads end and lays its window out on a phone's screen. */
    public static Activity settle(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForLoads();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return activity;
    }

    /** Taps the list row that shows this text, as a user does (scrolled into view first); false when no shown row has it. */
    public static boolean tapRow(View view, String text) {
        View row = row(view, text);
        if (row != null && !onScreen(row)) {
            scrollIntoView(row);
            row = row(view, text); // the list may show the row in another view now
        }
        if (row == null) {
            return false;
        }
        tap(row);
        return true;
    }

    private static View row(View view, String text) {
        View row = first(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A finger's tap at the view's centre, through its window (the activity's or a dialog's), as the screen hands it on. */
    public static void tap(View view) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(view, down, down + 50, MotionEvent.ACTION_UP, at[0], at[1]);
        // a list's row shows pressed a moment before its click runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
    }

    /**
     * A finger put on the view's centre, moved by (dx, dy) pixels in ten steps and lifted; then two seconds pass. What
     * the gesture set moving (a pager's page, a pull's spinner) settles only where frames are drawn as on a display:
     * in a test of GraphicsMode NATIVE with ShadowView.setUseRealDrawTraversals(true).
     */
    public static void drag(View view, float dx, float dy) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int step = 1; step <= 10; step++) {
            touch(view, down, down + 10 * step, MotionEvent.ACTION_MOVE, at[0] + dx * step / 10, at[1] + dy * step / 10);
        }
        touch(view, down, down + 110, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The view's centre in its window, once the scroll views and lists holding it have scrolled it into view. */
    private static float[] centre(View view) {
        if (!onScreen(view)) {
            scrollIntoView(view);
        }
        if (!onScreen(view)) {
            throw new AssertionError("not on the screen: " + view);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** As a finger scrolls the lists and scroll views that hold the view until it shows. */
    private static void scrollIntoView(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        return view.isShown() && x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight();
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The TextView in the tree showing this text, or null. */
    public static TextView find(View view, String text) {
        return (TextView) first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /** The first view of the tree, depth first, that passes the test, or null. */
    private static View first(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
