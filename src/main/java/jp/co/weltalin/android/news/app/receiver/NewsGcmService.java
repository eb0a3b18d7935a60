/*
 * Turns an incoming push payload into a system notification. onHandleWork parses the JSON "news"
 * extra into GCMReceiveData and validates it. It then records receipt times in preferences and
 * checks both the in-app setting for the push type and the OS setting for its channel. If both
 * allow the push, it downloads a thumbnail, builds the notification with buildNotification and
 * posts it with showNotification. The push type decides the style ("newspaper" gets a big picture,
 * the rest big text) and which activity a tap opens (createContentIntent). Below Android Q, a
 * locked screen with the dialog setting on also opens a dialog activity.
 */
package jp.co.weltalin.android.news.app.receiver;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;
import androidx.media.R;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import jp.co.weltalin.android.news.activity.DisasterDetailActivity;
import jp.co.weltalin.android.news.activity.PushDialogActivity;
import jp.co.weltalin.android.news.app.application.NewsApplication;
import jp.co.weltalin.android.news.config.GCMConfig;
import jp.co.weltalin.android.news.config.GcmTypeMapper;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.libs.gcm.data.GCMArticleData;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.gcm.model.GcmUtil;
import jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData;
import jp.co.weltalin.android.news.libs.settings.model.PushSettings;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.app.navigation.DestinationSelector;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.app.newspaper.dialog.NewsPaperDialogActivity;
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperActivity;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;
import jp.co.weltalin.android.news.v2.domain.NewsPaperDialog;
import jp.co.weltalin.android.news.v2.domain.VideoChannel;
import jp.co.weltalin.android.news.v2.domain.NotificationChannelsKt;

import app.analytics.PushTracker;

import app.notification.NotificationServiceFactoryKt;

import dimension.IconSize;

public class NewsGcmService extends JobIntentService {
    /**
     * Set at the start of each onHandleWork so that showNotification, which is not handed the
     * intent, can release the wakeful hold in its finally block.
     */
    private Intent workIntent;

    /**
     * Application context read once when the service object is created; it is used for resources,
     * strings and preferences.
     */
    private Context appContext = NewsApplication.getAppContext();

    /**
     * データ不正チェック.
     *
     * @param context コンテキスト
     * @param gcmData プッシュ通知データ
     * @return boolean {@code true} 不正データでは無い / {@code false} 不正データである
     */
    private boolean validateData(Context context, GCMReceiveData gcmData) {
        if (gcmData == null) {
            NewsLog.logError(getClass().getSimpleName(), "data is null.");
            return false;
        }

        if (TextUtils.isEmpty(gcmData.getType())) {
            NewsLog.logError(getClass().getSimpleName(), "type is required.");
            return false;
        }

        // From here on the checks only log, so a payload with id 0 or a null ticker, title or text
        // still passes; only a null payload or an empty type returns false.
        if (gcmData.getId() == 0) {
            NewsLog.logInfo(getClass().getSimpleName(), "id is 0.");
        }

        if (gcmData.getTicker() == null) {
            NewsLog.logInfo(getClass().getSimpleName(), "ticker is empty.");
        }

        if (gcmData.getTitle() == null) {
            NewsLog.logInfo(getClass().getSimpleName(), "title is empty.");
        }

        if (gcmData.getText() == null) {
            NewsLog.logInfo(getClass().getSimpleName(), "text is empty.");
        }

        return true;
    }

    /**
     * ImageURLからBitmapデータを取得する.
     *
     * @param context コンテキスト
     * @param urlString イメージ画像のURL
     * @param scaleSmall {@code true} サイズを縮小する
     * @return Bitmap 対象URLの画像データが取得できない場合はnullを返す
     */
    @Nullable
    private Bitmap downloadBitmap(Context context, String urlString, boolean scaleSmall) {
        // A null or empty URL returns null without any network access; callers treat null as "no
        // icon" or "use the bundled default".
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }

        InputStream istr = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends in
            // the catch below and the method returns null just like a failed download.
            URL url = new URL(urlString);
            istr = (InputStream) url.getContent();
            // After decoding, these options carry the source outWidth and outHeight that
            // calculateIconSize reads.
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(istr, null, options);

            // Callers passing false (the wide newspaper picture) get the image at its decoded
            // size; a stream that cannot be decoded also returns null here.
            if (!scaleSmall || bitmap == null) {
                return bitmap;
            }

            // サイズチェック(尺が逆になったり、80*80サイズの画像は拡大される事も)
            IconSize iconSize = calculateIconSize(context, options);

            // リサイズ
            return Bitmap.createScaledBitmap(bitmap, iconSize.getWidth(), iconSize.getHeight(), false);
        } catch (IOException ioe) {
            // ファイル取得失敗、デフォルト画像を使用(null)
        } finally {
            // The stream is closed whether decoding succeeded, returned early or failed; an error
            // while closing is ignored.
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Builds a bit mask from the reception settings. With sound and lights on and vibration off,
     * the result is DEFAULT_SOUND | DEFAULT_LIGHTS; with all three off it is 0, and the
     * notification gets none of these defaults.
     */
    private int getNotificationDefaults(Context context) {
        ReceptionSettingsData settings = PushSettings.loadReceptionSettings(context);
        int defaults = 0;
        // サウンド
        if (settings.isSoundEnabled()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        // バイブレート
        if (settings.isVibrationEnabled()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        // ライト
        if(settings.isLightsEnabled()) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        return defaults;
    }

    /**
     * Notificationの通知スタイルを作成
     * @param gcmData 受信データ
     * @return スタイル
     */
    private NotificationCompat.Style createBigPictureStyle(GCMReceiveData gcmData, String contentText) {

        // A style object is returned even for null data or no articles, so the caller never gets
        // null, but in those cases it has no picture or title.
        final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        if (gcmData == null) {
            return bigPictureStyle;
        }

        final List<GCMArticleData> articleDataList = gcmData.getGCMArticleDataList();
        if (articleDataList == null || articleDataList.size() <= 0) {
            // Articleデータが無い場合は何も設定しない
            return bigPictureStyle;
        }
        // Only the first article's wide image is used; if its download fails, the bundled
        // newspaper picture is shown instead.
        final GCMArticleData articleData = gcmData.getGCMArticleDataList().get(0);

        final Bitmap bigPicture = downloadBitmap(appContext, articleData.getWide(), false);
        bigPictureStyle.bigPicture(bigPicture != null ? bigPicture : getDefaultBigPicture());
        bigPictureStyle.setBigContentTitle(gcmData.getTitle());
        bigPictureStyle.bigLargeIcon((Bitmap) null); // デフォルトを握りつぶす

        // For newspapers the summary receives the content text, which already carries the appended
        // notification string.
        bigPictureStyle.setSummaryText(contentText);

        return bigPictureStyle;
    }

    @NonNull
    private Notification buildNotification(Context context, GCMReceiveData gcmData, @Nullable Bitmap icon) {

        // The channel is not given to the constructor; it is set below from the payload with
        // setChannelId.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // 紙面以外は優先度を最大にする
        if (!"newspaper".equals(gcmData.getType())) {
            // Newspaper pushes keep the builder's default priority.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        builder.setTicker(gcmData.getTicker());             // ティッカー
        builder.setContentTitle(gcmData.getTitle());        // タイトル
        builder.setWhen(System.currentTimeMillis());        // 時間
        builder.setAutoCancel(true);                        // タップ時に消す
        // onHandleWork checks the OS setting using the same channel id call, so the channel that
        // was checked is the channel the notification is posted on.
        builder.setChannelId(NotificationChannelsKt.notificationChannelId(gcmData));

        String messageText = gcmData.getText();
        // 紙面コンテンツの場合はコンテンツにテキスト追記
        if ("newspaper".equals(gcmData.getType())) {
            messageText += appContext.getString(jp.co.weltalin.android.news.R.string.notification_gcm_img_text);
        }
        builder.setContentText(messageText); // メッセージテキスト

        // スタイル
        if ("newspaper".equals(gcmData.getType())) {
            builder.setStyle(createBigPictureStyle(gcmData, messageText));
        } else {
            builder.setStyle(createBigTextStyle(gcmData));
        }

        // アイコン(UIカラーでアルファチャンネル部分だけが使用される)
        int smallIconId = GcmUtil.getIconResId(gcmData.getType());
        int colorId = GcmUtil.getAccentColor(context, gcmData.getType());
        builder.setSmallIcon(smallIconId);
        builder.setColor(colorId);
        // 引数が指定されているときはそれを使う
        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        // その他の設定
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Defaults are reread from the reception settings on every build, so changes take effect
        // on the next push.
        builder.setDefaults(getNotificationDefaults(context));

        // PendingIntent
        PendingIntent contentIntent = createContentIntent(context, gcmData);
        builder.setContentIntent(contentIntent);

        // build
        return builder.build();
    }

    /**
     * PendingIntentを作成
     * @param context コンテキスト
     * @param gcmData 受信データ
     * @return PendingIntent PendingIntent
     */
    private PendingIntent createContentIntent(Context context, GCMReceiveData gcmData) {

        String pushType = gcmData.getType();

        if (TextUtils.isEmpty(pushType)) {
            return null;
        }

        Intent contentIntent = null;

        // The type is known to be non-empty here because of the check above.
        switch (pushType) {
            // The three article types share this branch. Service "tpc" opens topics detail; any
            // other service goes through DetailBuilder, configured from the payload. The options
            // bundle is only passed on in the DetailBuilder path.
            case "selection":
            case "generic":
            case "extra":
                Bundle options = new Bundle();
                // 未読件数を再取得するため、タイムライン画面で指定
                options.putBoolean("option_review_notification_count", true);
                if ("tpc".equals(gcmData.getService())) {
                    contentIntent = TopicsDetailActivity.createIntent(context, gcmData.getArticleId(), "", "notification");
                    contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    DetailBuilder detailBuilder = DetailBuilder.create(context)
                            .setFromGcm(gcmData)
                            .setOptions(options)
                            .setReferrer("notification")
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .setShouldHomeUp(true);

                    contentIntent = detailBuilder.build();
                }
                break;
            case "newspaper":
                // The target comes from the archive data's type, with "push" as the source
                // argument.
                contentIntent = NewspaperActivity.createIntent(context, gcmData.getGCMArchiveData().getType(), "push");
                break;
            case "selection_live":
                // Live video opens the navigation screen on the Video destination, with the
                // channel derived from the payload URL.
                contentIntent = new Intent(context, NavigationActivity.class);
                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                contentIntent.putExtra("destination", DestinationSelector.Destination.Video);
                contentIntent.putExtra("channel", VideoChannel.from(gcmData.getUrl()));
                break;
            default:
                // Any type listed in GCMConfig.emergencyTypes opens disaster detail; every other
                // unmatched type is logged and gets no tap action.
                if (GCMConfig.emergencyTypes.contains(pushType)) {
                    contentIntent = new Intent(context, DisasterDetailActivity.class);
                    contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    contentIntent.putExtra("key_action_backbutton", 1);
                } else {
                    NewsLog.logDebug(getClass().getSimpleName(), "unknown push type. pushType=" + pushType);
                    return null;
                }
                break;
        }

        // The whole payload travels with the tap; getGcmData reads it back from the same "gcmData"
        // key.
        contentIntent.putExtra("gcmData", gcmData);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // PendingIntents match on request code and intent, ignoring extras. With
        // FLAG_CANCEL_CURRENT, a later push that has the same type index and target cancels the
        // earlier PendingIntent and replaces it. FLAG_IMMUTABLE keeps the intent from being filled
        // in by the sender.
        int messageCode = GcmTypeMapper.getTypeIndex(gcmData);
        return PendingIntent.getActivity(context, messageCode, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Scales the longer side to the large-icon size and keeps the aspect ratio. With a 64 by 64
     * target, a 200x100 source gives a height of 100*64/200 = 32, so the icon is 64x32. A 100x200
     * source gives 32x64, and a square source gets the full target in both sides. The float cast
     * keeps precision until the result is truncated.
     */
    private static IconSize calculateIconSize(Context context, BitmapFactory.Options options) {
        // イメージのリサイズ
        int sourceHeight = options.outHeight;
        int sourceWidth = options.outWidth;
        int largeIconWidth = context.getResources().getDimensionPixelSize(R.dimen.notification_large_icon_width);
        int largeIconHeight = context.getResources().getDimensionPixelSize(androidx.core.R.dimen.notification_large_icon_height);
        if (sourceWidth > sourceHeight) {
            // 尺の長い方を基準にアスペクト比を維持しつつリサイズ
            largeIconHeight = (int)((float)sourceHeight * largeIconWidth / sourceWidth);
        } else {
            largeIconWidth = (int)((float)sourceWidth * largeIconHeight / sourceHeight);
        }

        return new IconSize(largeIconWidth, largeIconHeight);
    }

    private void showNotification(Context context, Notification notification, GCMReceiveData gcmData) {
        // The id comes from the type, so a new push of the same type replaces the notification
        // already shown. The same id goes to the dialogs.
        int id = GcmTypeMapper.getHashCodeForType(gcmData);

        // Notificationを出す
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(id, notification);

            // This return is inside the try block, so the finally block still completes the
            // wakeful intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return; // ヘッドアップ通知が出る環境はこれ以降の処理をする必要が無い
            }

            // ロック状態に応じてポップアップを出す(10.x以上のヘッドアップ通知が出る環境は無視)
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            ReceptionSettingsData settings = PushSettings.loadReceptionSettings(context);
            // A dialog is shown only when the type is non-empty, the keyguard is locked and the
            // dialog setting is on.
            if (!TextUtils.isEmpty(gcmData.getType()) && km.inKeyguardRestrictedInputMode() && settings.isPushDialogEnabled()) { // ロック状態の時
                // 紙面はカスタムダイアログ
                if ("newspaper".equals(gcmData.getType())) {
                    appContext.startActivity(
                            NewsPaperDialogActivity.createIntent(
                                context,
                                new NewsPaperDialog(gcmData),
                                id));
                } else {
                    PushDialogActivity.start(context, gcmData, id);
                }
            }

        } catch (Exception e) {
            // Any failure, including from notify, is logged and not rethrown, so onHandleWork goes
            // on to tracking.
            NewsLog.logException(e);
        } finally {
            // Runs on every path through this method and releases the wake hold taken for
            // workIntent.
            WakefulBroadcastReceiver.completeWakefulIntent(workIntent);
        }
    }


    /**
     * Bundled fallback used as the large icon for newspaper pushes; the cast requires the resource
     * to be a bitmap drawable.
     */
    private Bitmap getDefaultLargeIcon() {
        return ((BitmapDrawable)appContext.getResources().getDrawable(jp.co.weltalin.android.news.R.drawable.dafult_newspaper_small_icon)).getBitmap();
    }

    /**
     * Bundled fallback shown when the article's wide image cannot be downloaded.
     */
    private Bitmap getDefaultBigPicture() {
        return ((BitmapDrawable)appContext.getResources().getDrawable(jp.co.weltalin.android.news.R.drawable.default_newspaper_picture)).getBitmap();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Must be assigned before showNotification is reached, because that method completes
        // whatever intent this field holds.
        workIntent = intent;
        // extraからデータを取得
        GCMReceiveData gcmData;

        try {
            Bundle bundle = intent.getExtras();
            Gson gson = new Gson();
            // Gson returns null for a null string. So a missing "news" extra makes setScenarioId
            // throw, and a missing bundle throws at getString; both NullPointerExceptions are
            // caught together with malformed JSON.
            gcmData = gson.fromJson(bundle.getString("news"), GCMReceiveData.class);
            // Defaults to an empty scenario id when the payload has none.
            gcmData.setScenarioId(bundle.getString("_scenario_id", ""));
        } catch (JsonSyntaxException | NullPointerException e) {
            NewsLog.logException(e);
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        // データチェック
        if (!validateData(appContext, gcmData)) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        // タイムライン初回ロードのためのprefに保存(null以外の全てのプッシュに適用)
        Preferences preferences = new Preferences(appContext, PreferenceNames.pushReceiveName);
        // Written for every push that passes validation, including pushes that the settings below
        // then suppress.
        preferences.putLong("timeline_first_load_after_notification_received", System.currentTimeMillis());

        // 緊急速報発生時にプッシュ受信を行ったことを保存
        if ("extra".equals(gcmData.getType())) {
            // The id is stored as a string together with the time it was received.
            preferences.putString("latest_extra_id", Integer.toString(gcmData.getId()));
            preferences.putLong("latest_extra_time", System.currentTimeMillis());
        }

        // 緊急速報以外の場合は記事受信時刻を保存
        if (GCMConfig.emergencyTypes.contains(gcmData.getType())) {
            preferences.putBoolean("has_new_emg_push", true);
        } else {
            preferences.putLong("latest_article_time", System.currentTimeMillis());
        }

        // プッシュの受信設定状態とお知らせチャンネルのOS設定状態を確認する
        PushSettings pushSettings = new PushSettings(PushSettings.createSettingsFromPreferences(appContext, OldYConnect.isLoggedIn(appContext)));
        boolean enablePushInAppSettings = pushSettings.isPushTypeEnabled(gcmData.getType());
        String channelId = NotificationChannelsKt.notificationChannelId(gcmData);
        boolean enablePushOSSettings = NotificationServiceFactoryKt.notificationOSSettingsServiceFactory().enabled(channelId);
        // Both the app setting and the OS channel setting must allow the push; otherwise nothing
        // is posted and no receive event is recorded.
        if(!enablePushInAppSettings || !enablePushOSSettings) {
            // プッシュを受信しない場合
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        try {
            // Bitmapをダウンロード
            Bitmap largeIcon = downloadBitmap(appContext, gcmData.getThumbUrl(),true);
            if ("newspaper".equals(gcmData.getType())) {
                largeIcon = largeIcon != null ? largeIcon : getDefaultLargeIcon();
            }

            // Notificationを作成
            Notification notification = buildNotification(appContext, gcmData, largeIcon);

            // 最後にNotificationを出す
            showNotification(appContext, notification, gcmData);

            // インプレッション集計
            PushTracker.trackReceive(appContext, gcmData);
        } catch (Exception e) {
            // Reached if building the notification throws before showNotification, and releases
            // the wake hold there.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            NewsLog.logException(e);
        }
    }

    private NotificationCompat.Style createBigTextStyle(@Nullable GCMReceiveData gcmData) {
        // The text comes straight from the payload and is shown as the expanded text.
        return new NotificationCompat.BigTextStyle().bigText(gcmData.getText());
    }

    public static void enqueue(Context context, Intent work) {
        // Job id 0 is passed for every enqueue, so all work for this service shares one job id.
        enqueueWork(context, NewsGcmService.class, 0, work);
    }

    @Nullable
    public static GCMReceiveData getGcmData(Intent intent) {
        // Reads the payload that createContentIntent attached to the tap intent; it is null when
        // the extra is absent.
        return (GCMReceiveData) intent.getSerializableExtra("gcmData");
    }
}
