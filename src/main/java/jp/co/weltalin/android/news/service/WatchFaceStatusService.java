/*
 * Runs a daily check that pushes a watch face update over the Wearable API. scheduleDailyAlarm
 * registers a repeating wall-clock alarm that starts this IntentService. Each start connects and
 * calls WatchFaceUpdater only when WearSettings holds a non-empty stored value, then disconnects.
 */
package jp.co.weltalin.android.news.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.news.util.CalendarUtils;
import jp.co.weltalin.android.news.util.WatchFaceUpdater;
import jp.co.weltalin.android.news.util.WearSettings;

public class WatchFaceStatusService extends IntentService {

    private GoogleApiClient apiClient;
    private WearSettings dataHelper;

    public WatchFaceStatusService() {
        super("WatchFaceStatusService");
    }

    /**
     * 毎日12時(Asia/Tokyo)にこのServiceを起動するAlarmを登録する
     */
    public static final void scheduleDailyAlarm(Context context) {
        // Request code 0x11 with an equal intent lets a later call replace this alarm instead of
        // adding another.
        PendingIntent pi = PendingIntent.getService(context, 0x11, new Intent(context, WatchFaceStatusService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar c = CalendarUtils.getCalendar();
        c.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        c.setTimeInMillis(System.currentTimeMillis());
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long startTime = c.getTimeInMillis();
        // If noon Tokyo time has already passed, the alarm starts tomorrow. For example, at 15:30
        // in Tokyo today's 12:00:00 is earlier than now, so the first alarm is at 12:00:00 the
        // next day.
        if(startTime < now) {
            c.add(Calendar.DATE, 1);
            startTime = c.getTimeInMillis();
        }
        // The interval is 1000*60*60*24 = 86,400,000 ms, one day. RTC_WAKEUP follows wall-clock
        // time and wakes the device.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, 1000 * 60 * 60 * 24, pi);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        dataHelper = new WearSettings(this);
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Waits up to one second. A failed or slow connection skips the update, but the client is
        // still disconnected.
        apiClient.blockingConnect(1000, TimeUnit.MILLISECONDS);
        if(apiClient.isConnected()) {
            // A null or empty stored value skips the update.
            if(!TextUtils.isEmpty(dataHelper.getStoredValue())) {
                WatchFaceUpdater.updateWatchFace(apiClient);
            }
        }
        apiClient.disconnect();
    }
}
