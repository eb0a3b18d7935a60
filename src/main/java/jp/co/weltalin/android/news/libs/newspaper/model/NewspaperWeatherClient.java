package jp.co.weltalin.android.news.libs.newspaper.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import api.HttpClientFactory;
import api.ServiceFactory;
import jp.co.weltalin.android.news.libs.newspaper.data.NewspaperWeatherData;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Fetches the weather shown with the paper edition (the list widget's header). The request is
 * synchronous, so callers run it off the main thread.
 */
public class NewspaperWeatherClient {
    private final Service service;
    @Nullable
    private final String areaCode;

    /**
     * @param areaCode area to ask the weather of; null for the user's weather-and-route area
     */
    public NewspaperWeatherClient(@NonNull Context context, @Nullable String areaCode) {
        this.service = ServiceFactory.create(Service.class, HttpClientFactory.create());
        if (areaCode != null) {
            this.areaCode = areaCode;
        } else {
            AreaSettingData area = AreaSettings.getSetting(context, AreaSettings.Area.WEATHER_AND_ROUTE);
            this.areaCode = area != null ? area.getCode() : null;
        }
    }

    /**
     * The weather of the area, or null when no area is set, the request fails or the response
     * holds none.
     */
    @Nullable
    public NewspaperWeatherData getWeather() {
        if (TextUtils.isEmpty(areaCode)) {
            return null;
        }
        try {
            Response<WeatherResponse> response = service.fetch(areaCode).execute();
            WeatherResponse body = response.body();
            if (!response.isSuccessful() || body == null) {
                NewsLog.logError(getClass().getSimpleName(), "API Request Failure: " + response.code());
                return null;
            }
            return body.weather;
        } catch (Exception e) {
            NewsLog.logErrorWithCause(getClass().getSimpleName(), "API Request Failure", e);
            return null;
        }
    }

    static class WeatherResponse {
        @SerializedName("weather")
        NewspaperWeatherData weather;
    }

    interface Service {
        @GET("v1/newspaper/weather")
        Call<WeatherResponse> fetch(@Query("code") String areaCode);
    }
}
