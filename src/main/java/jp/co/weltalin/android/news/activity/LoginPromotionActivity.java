/*
 * Shows a login promotion screen and carries two follow-up intents from the caller. buildIntent
 * packs them into a two-element list extra, and onCreate unpacks them by position into
 * primaryIntent and secondaryIntent. The button with the cancel id starts primaryIntent, begins
 * login through OldYConnect and finishes. When that login succeeds, the listener dispatches
 * event_login_finished_from_appeal and opens the browser sync screen. The not-now button starts
 * only secondaryIntent. The promo type can swap in another image and text, and
 * key_is_save_show_time decides whether the display time is reported.
 */
package jp.co.weltalin.android.news.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.logging.LifecycleTracker;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting;
import jp.co.weltalin.android.news.libs.tools.NewsEventBus;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.libs.ylogin.YConnectListener;
import jp.co.weltalin.android.news.v2.domain.LoginStatus;
import jp.co.weltalin.android.news.v2.domain.YConnect;

public class LoginPromotionActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Read from key_promo_type. Only promo_prefecture changes the screen; any other value keeps
     * the layout's default image and text.
     */
    private String promoType;
    private Intent primaryIntent;
    private Intent secondaryIntent;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout.
     */
    private void applyPromoType(String str) {
        str.hashCode();
        if (str.equals("promo_prefecture")) {
            ImageView imageView = findViewById(R.id.activity_login_promotion_img);
            TextView textView = findViewById(R.id.activity_login_promotion_txt);
            imageView.setImageResource(R.drawable.ic_login_promotion_prefecture);
            textView.setText(getResources().getString(R.string.login_promotion_prefecture));
        }
    }

    /**
     * List order is the contract with onCreate: index 0 becomes primaryIntent and index 1 becomes
     * secondaryIntent. onClick null-checks each one before starting it.
     */
    public static Intent buildIntent(Context context, String promoType, boolean isSaveShowTime, Intent primaryIntent, Intent secondaryIntent) {
        Intent intent = new Intent(context, LoginPromotionActivity.class);
        ArrayList<Intent> intentList = new ArrayList<>();
        intentList.add(primaryIntent);
        intentList.add(secondaryIntent);
        intent.putExtra("key_promo_type", promoType);
        intent.putExtra("key_is_save_show_time", isSaveShowTime);
        intent.putParcelableArrayListExtra("key_list_intent", intentList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void start(Context context, String promoType, boolean isSaveShowTime, Intent primaryIntent, Intent secondaryIntent) {
        context.startActivity(buildIntent(context, promoType, isSaveShowTime, primaryIntent, secondaryIntent));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_promotion_btn_cancel:
                Intent intent = this.primaryIntent;
                if (intent != null) {
                    // The nested bundle is changed in place, so the started intent carries
                    // key_from_login_promo=true inside its general_fragment_bundle extra.
                    if (intent.hasExtra("general_fragment_bundle")) {
                        this.primaryIntent.getBundleExtra("general_fragment_bundle").putBoolean("key_from_login_promo", true);
                    }
                    startActivity(this.primaryIntent);
                }
                // Login starts whether or not primaryIntent was started. finish() follows at once,
                // without waiting for the login result. A failed login does nothing in the
                // listener.
                OldYConnect.startLogin(this, new YConnectListener() {
                    @Override
                    public void onLoginResult(boolean isSuccess) {
                        if (!isSuccess) {
                            return;
                        }
                        NewsEventBus.dispatchEvent("event_login_finished_from_appeal");
                        LoginPromotionActivity.this.startActivity(YConnect.INSTANCE.syncBrowserActivityIntent());
                        new LoginStatus().checkTriedSyncBrowserLogin();
                    }
                });
                finish();
                break;
            case R.id.activity_login_promotion_btn_not_now:
                if (secondaryIntent != null) {
                    startActivity(secondaryIntent);
                }
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        this.promoType = intent.getStringExtra("key_promo_type");
        // Defaults to true when the extra is absent, so the login time is reported unless the
        // caller passes false.
        boolean booleanExtra = intent.getBooleanExtra("key_is_save_show_time", true);
        List<Intent> parcelableArrayListExtra = intent.getParcelableArrayListExtra("key_list_intent");
        // Without the list extra, both intents stay null. The not-now button then only finishes,
        // and the cancel-id button only starts login and finishes.
        if (parcelableArrayListExtra != null) {
            this.primaryIntent = parcelableArrayListExtra.get(0);
            this.secondaryIntent = parcelableArrayListExtra.get(1);
        }
        // Orientation is locked to portrait before super.onCreate. onResume later swaps in the
        // normalized orientation from OrientationSetting.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_promotion);
        applyPromoType(this.promoType);
        findViewById(R.id.activity_login_promotion_btn_not_now).setOnClickListener(this);
        findViewById(R.id.activity_login_promotion_btn_cancel).setOnClickListener(this);
        if (booleanExtra) {
            OldYConnect.reportLoginTime(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.onActivityStop(this);
    }
}
