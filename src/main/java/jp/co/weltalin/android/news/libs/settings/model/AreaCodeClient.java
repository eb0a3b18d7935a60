package jp.co.weltalin.android.news.libs.settings.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ApiCallback;
import api.ApiErrorCode;
import api.HttpClientFactory;
import api.ServiceFactory;
import jp.co.weltalin.android.news.libs.settings.data.AreaCodeData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * エリアコード一覧のクライアント.
 * <p>
 * {@link #fetchByCode(String)} with an empty code loads the top level (the prefectures); with a
 * code it loads the areas under it (a prefecture's cities). One request at a time: a new fetch or
 * {@link #cancel()} drops the pending one, and {@link #release()} stops all further callbacks.
 */
public class AreaCodeClient implements Callback<AreaCodeData> {

    /** サーバーのエリアコード API. */
    public interface Service {
        @GET("v1/areaCode")
        Call<AreaCodeData> areaCode(@Nullable @Query("code") String code);
    }

    private final Context context;
    private final Service service;
    @Nullable
    private ApiCallback<AreaCodeData> callback;
    @Nullable
    private Call<AreaCodeData> call;

    public AreaCodeClient(@NonNull Context context, @Nullable ApiCallback<AreaCodeData> callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.service = ServiceFactory.create(Service.class, HttpClientFactory.create());
    }

    /** Loads the areas under the given code; an empty or null code loads the top level. */
    public void fetchByCode(@Nullable String code) {
        cancel();
        call = service.areaCode(TextUtils.isEmpty(code) ? null : code);
        call.enqueue(this);
    }

    /** Drops the pending request, if any; its result is not reported. */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /** Cancels and forgets the callback; the client reports nothing afterwards. */
    public void release() {
        cancel();
        callback = null;
    }

    @Override
    public void onResponse(Call<AreaCodeData> call, Response<AreaCodeData> response) {
        if (call != this.call || callback == null) {
            return;
        }
        this.call = null;
        AreaCodeData body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onError(response.isSuccessful() ? ApiErrorCode.UNKNOWN : response.code());
            return;
        }
        callback.onSuccess(body);
    }

    @Override
    public void onFailure(Call<AreaCodeData> call, Throwable t) {
        if (call != this.call || callback == null) {
            return;
        }
        this.call = null;
        NewsLog.logErrorWithCause(getClass().getSimpleName(), "AreaCode Error! ", t);
        callback.onError(ApiErrorCode.fromFailure(context, call, t));
    }
}
