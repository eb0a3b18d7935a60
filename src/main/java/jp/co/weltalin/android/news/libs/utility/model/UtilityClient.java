/*
 * Keeps a local copy of the server's utility sections and reads them back as typed objects.
 * update() enqueues one request. On success, onResponse splits the returned JSON object into rows
 * and hands them all to the table. Only if the table accepts them does it stamp the update time
 * and report success. Each getter goes through read, which parses one stored section and yields
 * null when the section is absent or unparsable. The callback is fixed at construction and nothing
 * clears it, so every finished request reports to it.
 */
package jp.co.weltalin.android.news.libs.utility.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiCallback;
import api.ApiErrorCode;
import api.HttpClientFactory;
import api.ServiceFactory;
import jp.co.weltalin.android.news.libs.db.UtilityTable;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.libs.utility.data.UtilityBaseData;
import jp.co.weltalin.android.news.libs.utility.data.UtilityCampaignData;
import jp.co.weltalin.android.news.libs.utility.data.UtilityNewspaperData;
import jp.co.weltalin.android.news.libs.utility.data.UtilitySportsData;
import jp.co.weltalin.android.news.libs.utility.data.UtilityWeatherData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

/**
 * ユーティリティ (天気・スポーツ・新聞・キャンペーン) のクライアント.
 * <p>
 * The getters read the copy kept in the "utility" table (one row per section, its JSON in
 * cp_data); {@link #update()} fetches the sections from the server, replaces that copy and
 * reports to the callback given at construction.
 */
public class UtilityClient implements Callback<JsonObject> {

    /** サーバーのユーティリティ API. */
    public interface Service {
        @GET("v1/utility")
        Call<JsonObject> utility();
    }

    /**
     * This preferences file holds only the time of the last stored update; the section data itself
     * lives in the table.
     */
    private static final String PREFERENCE_NAME = "utility";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    private final Context context;
    @Nullable
    private final ApiCallback<Void> callback;
    private final UtilityTable table;
    /**
     * One Gson instance, reused by every read.
     */
    private final Gson gson = new Gson();

    public UtilityClient(@NonNull Context context, @Nullable ApiCallback<Void> callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.table = new UtilityTable(this.context);
    }

    /** 最終更新日時 (epoch milliseconds); 0 when never fetched. */
    public long getLastUpdateTime() {
        return new Preferences(context, PREFERENCE_NAME).getLong(KEY_LAST_UPDATE_TIME, 0L);
    }

    @Nullable
    public UtilityWeatherData getWeather() {
        return read("weather", UtilityWeatherData.class);
    }

    @Nullable
    public UtilitySportsData getSports() {
        return read("sports", UtilitySportsData.class);
    }

    @Nullable
    public UtilityNewspaperData getNewspaper() {
        return read("newspaper", UtilityNewspaperData.class);
    }

    @Nullable
    public UtilityCampaignData getCampaign() {
        return read("campaign", UtilityCampaignData.class);
    }

    /** サーバーから取得し直す. */
    public void update() {
        // No Call is kept, so each update() runs on its own; two overlapping calls each store
        // their result and each report.
        ServiceFactory.create(Service.class, HttpClientFactory.create()).utility().enqueue(this);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        if (!response.isSuccessful() || body == null) {
            // A non-2xx reply reports its HTTP status, e.g. 503 gives onError(503); a 2xx reply
            // with no body reports UNKNOWN.
            if (callback != null) callback.onError(response.isSuccessful() ? ApiErrorCode.UNKNOWN : response.code());
            return;
        }
        List<UtilityBaseData> rows = new ArrayList<>();
        // Each top-level member becomes one row: {"weather":{...},"sports":{...}} gives rows
        // "weather" and "sports". The getters look rows up by these ids, so members under other
        // names are stored but never read here.
        for (Map.Entry<String, JsonElement> section : body.entrySet()) {
            UtilityBaseData row = new UtilityBaseData();
            row.setId(section.getKey());
            // toString gives the member's JSON text, which read later parses back with Gson.
            row.setCpData(section.getValue().toString());
            rows.add(row);
        }
        // If the table write fails, the update time is left as it was and the caller gets UNKNOWN.
        if (!table.replaceUtilities(rows)) {
            if (callback != null) callback.onError(ApiErrorCode.UNKNOWN);
            return;
        }
        // Stamped only after the rows are stored, so getLastUpdateTime tracks the last successful
        // store.
        new Preferences(context, PREFERENCE_NAME).putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
        // The callback carries no data; callers read the new sections through the getters.
        if (callback != null) callback.onSuccess(null);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Transport failures are logged, and their error code comes from ApiErrorCode.fromFailure.
        NewsLog.logErrorWithCause(getClass().getSimpleName(), "Utility Error! ", t);
        if (callback != null) callback.onError(ApiErrorCode.fromFailure(context, call, t));
    }

    @Nullable
    private <T> T read(String id, Class<T> type) {
        UtilityBaseData row = table.getUtility(id);
        // Null before the first successful update, or when the section was missing from the last
        // reply.
        if (row == null || row.getCpData() == null) {
            return null;
        }
        try {
            return gson.fromJson(row.getCpData(), type);
        } catch (JsonSyntaxException e) {
            NewsLog.logException(e);
            return null;
        }
    }
}
