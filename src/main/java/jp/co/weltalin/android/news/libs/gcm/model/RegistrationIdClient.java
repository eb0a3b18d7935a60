/*
 * Gets the current Firebase instance ID token and registers the device through
 * DeviceRegisterClient when that token changes the stored device info. The new info is saved only
 * after the server accepts it. Every failure along the way is swallowed or only logged, so callers
 * get no result; a failed registration leaves the stored info unchanged, and a later fetch sends
 * it again.
 */
package jp.co.weltalin.android.news.libs.gcm.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;

import api.ApiCallback;

import appcontext.AppContextHolder;

import com.google.firebase.iid.InstanceIdResult;

import jp.co.weltalin.android.news.config.DeviceConfig;
import jp.co.weltalin.android.news.libs.info.data.DeviceInfoData;
import jp.co.weltalin.android.news.libs.info.model.DeviceInfo;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class RegistrationIdClient {

    public void fetchRegistrationId() {
        try {
            // The listeners run asynchronously after this method returns. The try block only
            // catches exceptions thrown while starting the request, such as from getInstance.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult v) {
                    registerDeviceInfo(AppContextHolder.getContext(), v.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // 取得失敗時は何もしない
                }
            });
        } catch (Exception e) {
            // 取得失敗時は何もしない
        }
    }

    /**
     * デバイス登録をするための {@link DeviceRegisterClient} を作成し、実行します。
     *
     * @param context context
     * @param regId RegistrationID
     */
    private static void registerDeviceInfo(final Context context, String regId) {
        final DeviceInfoData currentInfo = DeviceInfo.getDeviceInfo(context);
        final DeviceInfoData info = new DeviceInfoData();
        info.setUUID(DeviceConfig.getDeviceId(context));
        info.setRegId(regId);
        info.setOSId(2);

        // When the version name is unavailable, the stored one is reused, so a missing version on
        // its own never triggers a new registration.
        String appVersionName = AppUtil.getVersionName();
        if (appVersionName != null) {
            info.setAppVerName(appVersionName);
        } else {
            info.setAppVerName(currentInfo.getAppVerName());
        }

        // equals compares all four fields, so nothing is sent when the token, device ID, version
        // and OS ID all match what is stored.
        if (info.equals(currentInfo)) {
            return;
        }

        DeviceRegisterClient client = new DeviceRegisterClient.Builder(context)
                .setDeviceInfo(info)
                .build();
        client.setCallback(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void t) {
                NewsLog.logDebug(getClass().getSimpleName(), "Device Register Complete. save DeviceInfo.");
                // Saving only here keeps the stored info as the last accepted state, so after a
                // failure the next comparison still sees a difference.
                DeviceInfo.saveDeviceInfo(context, info);
            }
            @Override
            public void onError(int code) {
                NewsLog.logWarning(getClass().getSimpleName(),
                        "Device Register Failed. code = " + code);
            }
        });
        client.post();
    }

}
