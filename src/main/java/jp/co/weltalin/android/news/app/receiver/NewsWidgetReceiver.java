/*
 * Handles widget taps. Each action opens a different screen: the top screen, an article detail,
 * search, or weather. Weather falls back to area setup, or to login promotion first when not
 * logged in. Any "rdsig" extra is tracked first, whatever the action. Each screen is started
 * through WidgetIntents.start.
 */
package jp.co.weltalin.android.news.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.activity.LoginPromotionActivity;
import jp.co.weltalin.android.news.activity.TopActivity;
import jp.co.weltalin.android.news.app.fragment.search.SearchFragment;
import jp.co.weltalin.android.news.libs.login.LoginHelper;
import jp.co.weltalin.android.news.libs.setting.store.FeatureResolver;
import jp.co.weltalin.android.news.libs.setting.store.FeatureType;
import jp.co.weltalin.android.news.libs.tracking.ReferrerTracker;
import jp.co.weltalin.android.news.libs.util.AreaSettingIntentFactory;
import jp.co.weltalin.android.news.libs.util.DetailIntentFactory;
import jp.co.weltalin.android.news.libs.util.DetailParams;
import jp.co.weltalin.android.news.widget.util.WidgetIntents;

public class NewsWidgetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent returns at once; a null context is not checked.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // Tracking happens before action dispatch, so it runs even for unknown actions.
        if (intent.getExtras() != null && intent.getExtras().containsKey("rdsig")) {
            final String rdsig = intent.getExtras().getString("rdsig");
            ReferrerTracker.track(context, rdsig);
        }

        // メイン画面に遷移するパターン
        if ("jp.co.weltalin.android.news.widgets.util.WidgetConfig.APPLI".equals(action)) {
            WidgetIntents.start(context, new Intent(context, TopActivity.class));
            return;
        }

        // An article tap without an "ID" extra starts nothing.
        if ("jp.co.weltalin.android.news.widgets.util.WidgetConfig.ARTICLE".equals(action)) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("ID")) {
                final DetailParams params = new DetailParams();
                params.articleId = intent.getExtras().getString("ID");
                // Marked as coming from outside the app; the launchFrom value is passed to
                // DetailIntentFactory.create unchanged.
                params.launchFrom = 3;
                params.fromExternal = true;
                final Intent detailIntent = DetailIntentFactory.create(context, params);
                WidgetIntents.start(context, detailIntent);
            }
            return;
        }

        // Opens GeneralActivity with SearchFragment arguments: the widget search title, false, and
        // NEW_TASK|CLEAR_TOP flags.
        if ("jp.co.weltalin.android.news.widgets.util.WidgetConfig.SEARCH".equals(action)) {
            final Intent intentGeneral = GeneralActivity.createIntent(context,
                    SearchFragment.createArguments(context.getResources().getString(R.string.search_widget_title), false, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            WidgetIntents.start(context, intentGeneral);
            return;
        }

        // Every action not matched above other than weather ends here.
        if (!"jp.co.weltalin.android.news.widgets.util.WidgetConfig.WEATHER".equals(action)) {
            return;
        }

        // A non-null area for the weather-and-route feature means it is set up. The weather URL is
        // then opened in BrowserActivity, or nothing happens if the "weather_url" extra is
        // missing.
        if (FeatureResolver.getArea(context, FeatureType.WEATHER_AND_ROUTE) != null) {
            // 機能表示
            if (intent.getExtras() != null && intent.getExtras().containsKey("weather_url")) {
                WidgetIntents.start(context, BrowserActivity.createIntent(context, intent.getExtras().getString("weather_url"), true, null, null));
            }

        } else {
            // No area is set, so this builds the area-setting intent and passes this receiver's
            // class to the factory.
            final Intent normal = AreaSettingIntentFactory.create(context, getClass());
            // When not logged in, the area-setting intent is passed as both intent arguments of
            // the login promotion.
            if (!LoginHelper.isLoggedIn(context)) {
                WidgetIntents.start(context, LoginPromotionActivity.createIntent(context, "promo_prefecture", false, normal, normal));
            } else {
                WidgetIntents.start(context, normal);
            }
        }
    }
}
