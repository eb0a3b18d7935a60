/*
 * Sends this device's push registration to the server's v2/token endpoint as a form POST through
 * Retrofit. The data sent is the UUID, registration ID, app version, environment code, push
 * settings JSON and an MD5 token. A client can only be made through Builder, which fills in
 * missing push settings and device info from stored data and creates the HTTP service; setCallback
 * is optional and post() starts the request. post() first checks connectivity and the registration
 * ID and reports problems through the callback as negative codes, while Retrofit's answer arrives
 * later in onResponse or onFailure on the main thread.
 */
package jp.co.weltalin.android.news.libs.gcm.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import api.ApiCallback;
import api.HttpClientFactory;
import api.ApiHeaderHelper;
import api.ServiceFactory;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import jp.co.weltalin.android.news.config.DeviceConfig;
import jp.co.weltalin.android.news.config.GCMConfig;
import jp.co.weltalin.android.news.libs.info.data.DeviceInfoData;
import jp.co.weltalin.android.news.libs.info.model.DeviceInfo;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;
import jp.co.weltalin.android.news.libs.settings.model.PushSettings;
import jp.co.weltalin.android.news.libs.tools.MD5;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * デバイス情報をサーバに提出するためのクライアントクラスです。
 */
@Deprecated
public class DeviceRegisterClient implements Callback<Void> {

    @UiThread
    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        NewsLog.logErrorWithCause(this.getClass().getSimpleName(), "DeviceRegister Error! ", t);
        if (callback == null) return;
        // SocketTimeoutException is a subclass of IOException, so it must be tested first; if the
        // checks were swapped, a timeout would be reported as -3 instead of -4. Any throwable that
        // is not an I/O error maps to -10.
        if (t instanceof SocketTimeoutException) {
            callback.onError(-4);
        } else if (t instanceof IOException) {
            callback.onError(-3);
        } else {
            callback.onError(-10);
        }
    }

    @UiThread
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Only a 2xx status counts as success, and the callback then gets null because the
        // endpoint's body type is Void. Any other status, e.g. 500, is logged and passed to
        // onError as 500 itself, so positive codes from this class are HTTP statuses and negative
        // ones come from the other paths.
        if (response.isSuccessful()) {
            NewsLog.logDebug(this.getClass().getSimpleName(), "Success!!");
            // Success
            if (callback != null) {
                callback.onSuccess(null);
                return;
            }
        }
        // 失敗時、またはコールバック未設定時
        NewsLog.logError(this.getClass().getSimpleName(), "DeviceRegister Error! status = " + response.code());
        if(callback != null) callback.onError(response.code()); // コールバック
    }

    public void post() {
        // ネットワークに接続していなければエラー
        if (!Network.isConnected(context)) {
            // Airplane mode is reported apart from a plain lack of connection: -11 when it is on,
            // -2 otherwise. In either case no request is sent.
            int code = Network.isAirplaneModeOn(context) ?
                    -11 : -2;
            NewsLog.logWarning(this.getClass().getSimpleName(), "Not Connected. ClientCallback code = " + code);
            if(callback != null) callback.onError(code);
            return;
        }
        // TextUtils.isEmpty treats null and "" alike. A new registration ID is requested
        // asynchronously, and this call ends with -15 at once rather than waiting for it.
        if (TextUtils.isEmpty(deviceInfo.getRegId())) {
            NewsLog.logDebug(this.getClass().getSimpleName(),
                    "Registration ID does not Exist.\n" +
                            "Abort DeviceRegisterClient#post and executed DeviceInfo#Update");
            new RegistrationIdClient().fetchRegistrationId();
            //　中断
            if(callback != null) callback.onError(-15);
            return;
        }

        String settings = PushSettings.toJsonString(pushSettings, loggedIn);
        // The stored device info is read separately from the deviceInfo being sent, so when a
        // caller passes new data, as RegistrationIdClient does, the earlier registration ID is
        // still available for old_regid.
        String pastRegId = DeviceInfo.getDeviceInfo(context).getRegId();
        // Token生成
        String token;
        try {
            // The token is the MD5 of UUID, registration ID, settings JSON and service key joined
            // with no separator, in that order. It uses the same settings string that is posted
            // below, so both must come from the one toJsonString call.
            token = MD5.hash(deviceInfo.getUUID() + deviceInfo.getRegId() + settings + GCMConfig.getServiceKey());
        } catch (NoSuchAlgorithmException ex) {
            NewsLog.logErrorWithCause(this.getClass().getSimpleName(), "Error! Creation of token failed.", ex);
            if(callback != null) callback.onError(-10);
            return;
        }

        // 必要データをPostする
        HashMap<String, String> body = new HashMap<>();
        body.put("os", Integer.toString(deviceInfo.getOSId()));
        body.put("uid", deviceInfo.getUUID());
        body.put("regid", deviceInfo.getRegId());
        body.put("ver", deviceInfo.getAppVerName());
        body.put("device", String.valueOf(DeviceConfig.getEnvironmentCode()));
        body.put("settings", settings);
        body.put("token", token);
        // 過去のRegIDがあれば付加する
        if (!TextUtils.isEmpty(pastRegId) && !pastRegId.equals(deviceInfo.getRegId())) {
            // old_regid is added only when a stored ID exists and differs from the one being sent.
            // For example, stored "A" with current "B" adds old_regid=A, while stored "B" or an
            // empty stored ID adds nothing.
            body.put("old_regid", pastRegId);
        }

        // トークンなどの値はログに出さない
        NewsLog.logDebug(this.getClass().getSimpleName(), "request body.\n" + body.keySet().toString());
        // The Call is kept in a field. enqueue returns at once, and this object receives the
        // result because it is itself the Callback.
        call = service.token(body);
        call.enqueue(this);
    }

    /**
     * Starts equal to useYConnect and goes into the settings JSON built in post().
     */
    private boolean loggedIn;
    /**
     * Fixed at construction to the login state at that moment; in initService it chooses between
     * the access-token header and the app-ID header.
     */
    private final boolean useYConnect;
    private final Context context;
    private PushSettingsData pushSettings;
    private DeviceInfoData deviceInfo;
    private ApiCallback<Void> callback;
    private OkHttpClient httpClient;
    private Call<Void> call;
    private DeviceRegisterClient.Service service;

    public void setCallback(@Nullable ApiCallback<Void> callback) {
        this.callback = callback;
    }

    public static class Builder {
        private final DeviceRegisterClient client;

        public Builder(@NonNull Context context) {
            this.client = new DeviceRegisterClient(context);
        }

        public Builder setPushSettings(@Nullable PushSettingsData settings) {
            this.client.pushSettings = settings;
            return this;
        }

        public Builder setDeviceInfo(@Nullable DeviceInfoData info) {
            this.client.deviceInfo = info;
            return this;
        }

        /**
         * Push settings and device info that were not set are filled from stored data, so the
         * returned client has non-null values for both. The service is created only when missing,
         * so calling build again returns the same client without rebuilding it.
         */
        public DeviceRegisterClient build() {
            if (this.client.pushSettings == null) {
                this.client.pushSettings = PushSettings.createSettingsFromPreferences(client.context, client.useYConnect);
            }
            if (this.client.deviceInfo == null) {
                this.client.deviceInfo = DeviceInfo.getDeviceInfo(client.context);
            }
            if (this.client.httpClient == null || this.client.service == null)
                this.client.initService();

            return this.client;
        }
    }

    private void initService() {
        ApiHeaderHelper builder = new ApiHeaderHelper();
        // Both branches pass 10L to HttpClientFactory; they differ only in the header set on the
        // helper.
        if (useYConnect) {
            builder.setAccessToken(OldYConnect.getUserToken(context));
            httpClient = HttpClientFactory.create(10L, builder);
        } else {
            builder.setAppId("YOUR_APP_ID");
            httpClient = HttpClientFactory.create(10L, builder);
        }
        service = ServiceFactory.create(Service.class, httpClient);
    }

    private DeviceRegisterClient(@NonNull Context context) {
        this.context = context;
        // Both flags come from a single login check, so they agree at creation.
        this.loggedIn = this.useYConnect = OldYConnect.isLoggedIn(context);
    }

    /**
     * デバイス情報提出用のインターフェースです。
     */
    public interface Service {
        @FormUrlEncoded
        @POST("v2/token")
        Call<Void> token(@FieldMap Map<String, String> body);
    }
}
