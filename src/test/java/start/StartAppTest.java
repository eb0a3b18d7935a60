package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.listener2.SettingsFragment;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.application.NewsApplication;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.app.tutorial.TutorialActivity;
import testing.Loads;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start command: the app under Robolectric as the system would start it. Robolectric creates the
 * Application that the manifest names; this host launches the MAIN/LAUNCHER activity, follows each activity the app
 * starts until one settles, and prints each settled screen (class and visible texts) and writes a PNG of it under
 * target/. The stand-in server runs on 127.0.0.1 first. On a first run the tutorial settles first; Back leaves it,
 * as a user would, and the main screen follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends StandInServerTest {
    /** The controller of the activity that {@link #start} started last. */
    private static ActivityController<? extends Activity> lastStarted;

    @Test
    public void launcherLeadsThroughTheTutorialToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NewsApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity", launch);

        Activity screen = settle(launch);
        print(screen, "first");
        if (screen.getClass().getSimpleName().equals("TutorialActivity")) {
            ((androidx.activity.ComponentActivity) screen).getOnBackPressedDispatcher().onBackPressed();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull("the tutorial opened nothing on Back", next);
            screen = settle(next);
            print(screen, "main");
        }
        assertEquals("jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity", screen.getClass().getName());
        assertTrue("the home pager shows no text", !visibleTexts(screen.findViewById(jp.co.weltalin.android.news.R.id.home_pager)).isEmpty());

        // The action bar's home button leads to the settings hub.
        Loads.tap(Loads.find(screen.findViewById(jp.co.weltalin.android.news.R.id.toolbar), ImageButton.class));
        Activity hub = settle(shadowOf(app).getNextStartedActivity());
        print(hub, "settings");
        assertTrue(((GeneralActivity) hub).getSupportFragmentManager().findFragmentByTag("GeneralActivity") instanceof SettingsFragment);
    }

    /**
     * The tutorial's button asks for the notification permission. The answer that comes after the screen was rotated
     * under the system's dialog still reaches the tutorial, which closes to the main screen.
     */
    @Test
    public void notificationAnswerGivenAfterARotationClosesTheTutorial() {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = settle(new Intent(app, TutorialActivity.class)); // as the launch screen opens it on a first run
        Loads.tap(screen.findViewById(jp.co.weltalin.android.news.R.id.tutorial_notification_button));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("the button asked for no permission", request);
        shadowOf(app).clearNextStartedActivities(); // the system's permission dialog

        lastStarted.recreate();
        lastStarted.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the answer did not close the tutorial", next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Starts the activity an intent names, then each one it starts in turn, until none follows. */
    private static Activity settle(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            current = start(intent);
            System.out.println("started " + current.getClass().getName());
            intent = null;
            for (int i = 0; i < 20 && intent == null; i++) {
                // Loads run on background threads against the stand-in server: give them real time.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            lastStarted = Robolectric.buildActivity(type, intent);
            return lastStarted.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity screen, String name) {
        View root = screen.getWindow().getDecorView();
        System.out.println("=== screen: " + screen.getClass().getName());
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (picture: " + png + ")");
        } catch (Throwable e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
