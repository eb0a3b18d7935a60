/*
 * Fetches follow-up detail data with Retrofit and passes the outcome to an ApiCallback. Instances
 * come only from Builder, whose build creates the Retrofit service and the ReadArticleTable.
 * fetchDetail enqueues a request with this object as the Retrofit callback, so onResponse or
 * onFailure runs when it finishes. Before a success is reported, every latest article gets its
 * read state and each displayed article gets a consecutive index. The loading flag allows one
 * request at a time, and callback may be null, in which case results are dropped.
 */
package jp.co.weltalin.android.news.libs.followup.model;

import android.content.Context;

import androidx.annotation.NonNull;

import api.ApiCallback;
import api.ApiErrorCode;
import api.HttpClientFactory;
import api.ServiceFactory;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

import jp.co.weltalin.android.news.libs.db.ReadArticleTable;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailArticleData;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailResponseData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 詳細データを取得するクラス
 * 詳細ページから詳細データを取得する際に使用
 *
 */
public class FollowUpDetailClient implements Callback<FollowUpDetailResponseData> {

    /**
     * Retrofit maps fetch(id) to GET v2/followUp/detail?follow_up_id=id.
     */
    public interface Service {
        @GET("v2/followUp/detail")
        Call<FollowUpDetailResponseData> fetch(@Query("follow_up_id") String id);
    }

    private ApiCallback<FollowUpDetailResponseData> callback;
    private final Context context;
    private Call<FollowUpDetailResponseData> call;
    /**
     * True from fetchDetail until onResponse, onFailure or cancel of an executed call; while it is
     * true, fetchDetail does nothing.
     */
    private boolean loading;
    private Service service;
    private ReadArticleTable readArticleTable;

    @Override
    public void onFailure(Call<FollowUpDetailResponseData> call, Throwable t) {
        // Cleared before the callback runs, so the callback can start a new fetch.
        loading = false;
        NewsLog.logErrorWithCause(getClass().getSimpleName(), "API Request Failure", t);
        if (callback != null) {
            callback.onError(ApiErrorCode.fromFailure(context, call, t));
        }
    }

    @Override
    public void onResponse(Call<FollowUpDetailResponseData> call, Response<FollowUpDetailResponseData> response) {
        loading = false;
        // When this check fails, the callback receives the code from response.code() and the body is
        // not read.
        if (!response.isSuccessful()) {
            NewsLog.logError(getClass().getSimpleName(),
                             "API Request Failure: " + response.code());
            if (callback != null) {
                callback.onError(response.code());
            }
            return;
        }

        if (response.body() == null) {
            if (callback != null) {
                // A successful status with no body is reported with the fixed code -7 rather than
                // an HTTP code.
                callback.onError(-7);
            }
            return;
        }

        // 表示対象の記事にのみ通し番号を振る
        int displayDataIndex = 0;
        List<FollowUpDetailArticleData> dataList = response.body().getDataList();
        if (dataList != null) {
            for (FollowUpDetailArticleData data : dataList) {
                // Read state is looked up for every article, displayed or not.
                if (readArticleTable != null) {
                    data.setRead(readArticleTable.isRead(data.getReadId()));
                }
                if (data.isDisplay()) {
                    data.setIndex(displayDataIndex);
                    displayDataIndex++;
                }
            }
        }

        if (callback != null) {
            callback.onSuccess(response.body());
        }
    }

    /**
     * 初期データ取得リクエストのキャンセル
     */
    public void cancel() {
        // Enqueue marks a call executed, so any fetched call is cancelled here and the flag is
        // cleared; Retrofit then reports the cancelled call through onFailure, which calls
        // onError.
        if (call != null && call.isExecuted()) {
            call.cancel();
            loading = false;
        }
    }

    /**
     * 詳細データを取得
     * @param id 詳細ID
     */
    public void fetchDetail(final String id) {
        // A second request while one is running is dropped, not queued, and its id is ignored.
        if (loading) {
            return;
        }
        loading = true;
        call = service.fetch(id);
        call.enqueue(this);
    }

    /**
     * Private, so Builder is the only way to obtain a client.
     */
    private FollowUpDetailClient(@NonNull Context context) {
        this.context = context;
    }


    public static class Builder {

        private final FollowUpDetailClient client;

        public Builder(Context context) {
            client = new FollowUpDetailClient(context);
        }

        /**
         * Wires the HTTP service and the read-article table into the client; fetchDetail relies on
         * service being set here.
         */
        public FollowUpDetailClient build() {
            OkHttpClient okHttpClient = HttpClientFactory.create();
            client.service = ServiceFactory.create(FollowUpDetailClient.Service.class, okHttpClient);
            client.readArticleTable = new ReadArticleTable(client.context);
            return client;
        }

        /**
         * Writes straight into the client being built, so it can be called before or after build.
         */
        public Builder setCallback(ApiCallback<FollowUpDetailResponseData> callback) {
            client.callback = callback;
            return this;
        }

    }

}
