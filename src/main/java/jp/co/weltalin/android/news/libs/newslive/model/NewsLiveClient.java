/*
 * Chains two requests to produce one live news entry for a category: start() runs a country check,
 * and its callback decides whether a live stream request follows. The Japan flag from the check is
 * saved to StatusFlags on both paths. A Japan result starts a LiveStreamClient with this client's
 * category and autoPlay; otherwise the entry is built from the country-check data itself, except
 * for the "top" category, which gets error -7. Both inner callbacks forward errors to the single
 * LiveCallBack, and when it is unset they log and drop the result. cancel() stops whichever
 * requests have been created.
 */
package jp.co.weltalin.android.news.libs.newslive.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import api.ApiCallback;

import java.util.Collections;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.newslive.data.CountryCheckResponseData;
import jp.co.weltalin.android.news.libs.newslive.data.LiveStreamResponseData;
import jp.co.weltalin.android.news.libs.newslive.data.NewsLiveEntryData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.v2.domain.StatusFlags;

public class NewsLiveClient {
    private final Context context;

    /**
     * Created only after a Japan country-check result, so it stays null until then and cancel()
     * skips it.
     */
    private LiveStreamClient liveStreamClient;
    private CountryCheckClient countryCheckClient;
    private LiveCallBack liveCallBack;

    private Boolean autoPlay = false;
    private String category;

    private final ApiCallback<CountryCheckResponseData> countryCheckCallback = new ApiCallback<CountryCheckResponseData>() {
        @Override
        public void onSuccess(CountryCheckResponseData data) {
            StatusFlags flags = new StatusFlags();
            flags.save(data.isJapan());
            if (data.isJapan()) {
                // A new LiveStreamClient is built for each Japan result, replacing any earlier
                // reference.
                liveStreamClient = new LiveStreamClient.Builder(context)
                        .setCategory(category)
                        .setAutoPlay(autoPlay)
                        .build();
                liveStreamClient.setCallback(liveStreamCallback);
                liveStreamClient.load();
            } else {
                if (liveCallBack == null) {
                    NewsLog.logInfo(this.getClass().getSimpleName(), "Warning! LiveCallBack is required. : category = " + category);
                    return;
                }
                if ("top".equals(category)) {
                    liveCallBack.onError(-7);
                } else {
                    // Any category other than "top" gets one entry made from the country-check
                    // width, height and html with the default title, and an empty list as the full
                    // set.
                    NewsLiveEntryData entry = new NewsLiveEntryData();
                    entry.setMovieWidth(data.getWidth());
                    entry.setMovieHeight(data.getHeight());
                    entry.setHtml(data.getHtml());
                    entry.setTitle(context.getString(R.string.newslive_title));

                    liveCallBack.onResult(entry, Collections.<NewsLiveEntryData>emptyList());
                }
            }
        }

        @Override
        public void onError(int code) {
            if (liveCallBack == null) {
                NewsLog.logInfo(this.getClass().getSimpleName(), "Warning! LiveCallBack is required. category = " + category);
                return;
            }
            liveCallBack.onError(code);
        }
    };

    private final ApiCallback<LiveStreamResponseData> liveStreamCallback = new ApiCallback<LiveStreamResponseData>() {
        @Override
        public void onSuccess(LiveStreamResponseData data) {
            if (liveCallBack == null) {
                NewsLog.logInfo(this.getClass().getSimpleName(), "Warning! LiveCallBack is required. category = " + category);
                return;
            }

            List<NewsLiveEntryData> liveStreamEntry = data.getLiveStreamEntry();
            // A null or empty list is reported as -7.
            if (liveStreamEntry == null || liveStreamEntry.size() == 0) {
                liveCallBack.onError(-7);
            } else {
                NewsLiveEntryData entry = liveStreamEntry.get(0);
                // A first entry numbered -1 is rejected only for the "top" category; other
                // categories pass it on like any entry.
                if (entry.getNumber() == -1 && "top".equals(category)) {
                    liveCallBack.onError(-7);
                } else {
                    // The entry is changed in place, so the same object inside the list passed
                    // next also carries the default title.
                    if (TextUtils.isEmpty(entry.getTitle())) {
                        entry.setTitle(context.getString(R.string.newslive_title));
                    }
                    // The first entry is the selected one, and the full list, which still contains
                    // it, goes along as the second argument.
                    liveCallBack.onResult(entry, data.getLiveStreamEntry());
                }
            }
        }

        @Override
        public void onError(int code) {
            if (liveCallBack == null) {
                NewsLog.logInfo(this.getClass().getSimpleName(), "Warning! LiveCallBack is required. category = " + category);
                return;
            }
            liveCallBack.onError(code);
        }
    };

    public static class Builder {
        private final NewsLiveClient client;

        public Builder(@NonNull Context context) {
            this.client = new NewsLiveClient(context);
        }

        public NewsLiveClient build() {
            // Category is required because it is sent with the live stream request and decides the
            // "top" branches; null or "" throws here.
            if (TextUtils.isEmpty(client.category)) {
                throw new IllegalStateException("Error! Category is not set.");
            }
            return client;
        }

        public Builder setCategory(String category) {
            client.category = category;
            return this;
        }

        public Builder setAutoPlay(Boolean autoPlay) {
            client.autoPlay = autoPlay;
            return this;
        }
    }

    public void cancel() {
        if (countryCheckClient != null) {
            countryCheckClient.cancel();
        }
        if (liveStreamClient != null) {
            liveStreamClient.cancel();
        }
    }

    /**
     * Each call builds a new CountryCheckClient and drops the previous reference, so cancel()
     * reaches only the latest country check.
     */
    public void start() {
        countryCheckClient = new CountryCheckClient.Builder(context).build();
        countryCheckClient.setCallback(countryCheckCallback);
        countryCheckClient.load();
    }

    private NewsLiveClient(Context context) {
        this.context = context;
    }

    public void setLiveCallBack(LiveCallBack liveCallBack) {
        this.liveCallBack = liveCallBack;
    }

    /**
     * onError receives the negative codes from the two HTTP clients, -7 from this class, or an
     * HTTP status.
     */
    public interface LiveCallBack {

        void onResult(NewsLiveEntryData selected, List<NewsLiveEntryData> entryDataList);
        void onError(int code);
    }
}
