/*
 * Shows a push notification over the lock screen. start() packs the received GCM data and the
 * notification id. onCreate shows a black full-screen view with LockPushDialogFragment and
 * registers for USER_PRESENT. When the fragment calls onUnlockRequested, shouldOpenOnUnlock is
 * set, and the next unlock broadcast opens the notification's target and cancels the notification.
 * Any unlock finishes the activity. onResume finishes at once when the keyguard is not restricting
 * input, so the dialog stays only while the device is locked.
 */
package jp.co.weltalin.android.news.activity;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.logging.LifecycleTracker;
import jp.co.weltalin.android.news.app.fragment.dialog.LockPushDialogFragment;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.gcm.model.GcmUtil;
import jp.co.weltalin.android.news.v2.app.navigation.DestinationSelector;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;
import jp.co.weltalin.android.news.v2.domain.VideoChannel;

public class PushDialogActivity extends FragmentActivity implements LockPushDialogFragment.LockPushCallback {
    /**
     * Filled from the GCM extra in onCreate. openNotificationTarget depends on it for the target
     * class, service, type, ids and URL.
     */
    private GCMReceiveData receiveData = null;
    /**
     * Stays -1 when the NOTIFICATION extra is missing, and is then passed to cancel() as is.
     */
    private int notificationId = -1;
    /**
     * Set only by onUnlockRequested. Without it, an unlock just finishes the activity and leaves
     * the notification in place.
     */
    private boolean shouldOpenOnUnlock;

    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // アンロックで USER_PRESENT が送信されるので起動
            if (shouldOpenOnUnlock) {
                openNotificationTarget();
            }
            finish();
        }
    };

    /**
     * Chooses the intent by the target class from GcmUtil. For DetailActivity, service tpc opens
     * TopicsDetailActivity and every other service goes through DetailBuilder. For
     * NavigationActivity with type selection_live, it opens the video destination with a channel
     * built from the URL. Any other case starts the target class with key_action_backbutton=1.
     * Every path adds gcmData and FROM_DIALOG.
     */
    private void openNotificationTarget() {
        Intent intent;

        Class targetActivity = GcmUtil.getTargetActivity(receiveData);
        if (targetActivity == DetailActivity.class) {
            if ("tpc".equals(receiveData.getService())) {
                intent = TopicsDetailActivity.createIntent(this, receiveData.getArticleId(), "", "notification");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                Bundle option = new Bundle();
                // Only the DetailBuilder path carries this option, along with
                // setShouldHomeUp(true) and the notification referrer.
                option.putBoolean("option_review_notification_count", true);
                intent = DetailBuilder.create(this)
                        .setFromGcm(receiveData)
                        .setOptions(option)
                        .setReferrer("notification")
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setShouldHomeUp(true)
                        .build();
            }
        } else if (NavigationActivity.class == targetActivity
                && "selection_live".equals(receiveData.getType())) {
            intent = new Intent(this, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("destination", DestinationSelector.Destination.Video);
            intent.putExtra("channel", VideoChannel.from(receiveData.getUrl()));
        } else {
            // Covers every other target class GcmUtil returns, including NavigationActivity with a
            // type other than selection_live.
            intent = new Intent(getApplicationContext(), GcmUtil.getTargetActivity(receiveData));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_action_backbutton", 1);
        }
        intent.putExtra("gcmData", receiveData);
        intent.putExtra("FROM_DIALOG", true);
        startActivity(intent);
        // The notification is cancelled only after the target is started, so finishing without an
        // unlock request leaves it in the shade.
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        notificationManager.cancel(notificationId);
    }

    /**
     * A null context makes this do nothing. NEW_TASK lets callers start it from a context that is
     * not an activity.
     */
    public static void start(Context context, GCMReceiveData gCMReceiveData, int i) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("GCM", gCMReceiveData);
            intent.putExtra("NOTIFICATION", i);
            intent.setClass(context, PushDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ロック画面の上に表示する
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // A black full-screen view is the only content, so the lock screen behind the dialog is
        // covered.
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
        receiveData = (GCMReceiveData) getIntent().getSerializableExtra("GCM");
        notificationId = getIntent().getIntExtra("NOTIFICATION", -1);
        // The fragment reports back through the LockPushCallback methods onUnlockRequested and
        // onClose.
        LockPushDialogFragment.Companion.newInstance(receiveData).show(getSupportFragmentManager().beginTransaction(), (String) null);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.USER_PRESENT");
        // Registered for the activity's whole lifetime and matched by unregisterReceiver in
        // onDestroy.
        registerReceiver(userPresentReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(userPresentReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the device is already unlocked, for example on a resume after unlocking, there is
        // nothing to show over, so the activity finishes.
        if (!((KeyguardManager) getSystemService("keyguard")).inKeyguardRestrictedInputMode()) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onDialogActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.onDialogActivityStop(this);
    }

    @Override
    public void onUnlockRequested() {
        shouldOpenOnUnlock = true;
    }

    @Override
    public void onClose() {
        getWindow().clearFlags(524288);
    }
}
