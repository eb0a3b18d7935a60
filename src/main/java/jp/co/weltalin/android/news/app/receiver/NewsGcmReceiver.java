/*
 * Push-message receiver that fills in the app-specific hooks of GcmReceiverBase. Key filtering
 * uses a static FilteredKeyList. Target activity, notification id, icons and color are looked up
 * through PushCodes by message type or key. Dialog display is handed to PushDialogActivity.
 */
package jp.co.weltalin.android.news.app.receiver;

import android.content.Context;

import java.util.ArrayList;

import jp.co.weltalin.android.news.activity.PushDialogActivity;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.push.receiver.GcmReceiverBase;
import jp.co.weltalin.android.news.libs.push.util.PushCodes;

public class NewsGcmReceiver extends GcmReceiverBase {

    /**
     * One static list shared by every instance; isFilteredKey does a plain contains() check
     * against it.
     */
    private static final ArrayList<String> filteredKeys = new FilteredKeyList();

    @Override
    public boolean isFilteredKey(final String key) {
        return filteredKeys.contains(key);
    }

    /**
     * Maps the message type to the activity that should be opened for it.
     */
    @Override
    public Class<?> getTargetActivity(final GCMReceiveData type) {
        return PushCodes.getTargetActivity(type);
    }

    @Override
    public int getNotificationId(final String key) {
        return PushCodes.getNotificationId(key);
    }

    @Override
    public int getSmallIcon(final String key) {
        return PushCodes.getSmallIcon(key);
    }

    @Override
    public int getLargeIcon(final String key) {
        return PushCodes.getLargeIcon(key);
    }

    @Override
    public int getColor(final String key) {
        return PushCodes.getColor(key);
    }

    /**
     * Passes the context, message type and index through unchanged to PushDialogActivity.start.
     */
    @Override
    public void showDialog(final Context context, final GCMReceiveData type, final int index) {
        PushDialogActivity.start(context, type, index);
    }
}
