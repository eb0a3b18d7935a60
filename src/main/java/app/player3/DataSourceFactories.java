package app.player3;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;

public class DataSourceFactories {

    /**
     * Always false, so PlayerController always picks EXTENSION_RENDERER_MODE_OFF.
     */
    public static boolean isOfflineOnly() {
        return false;
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     * @param context       A {@link Context}.
     * @param bandwidthMeter An upstream {@link DefaultBandwidthMeter}.
     *                      May be null.
     * @return A new DefaultHttpDataSourceFactory.
     */
    public static HttpDataSource.Factory createHttpDataSourceFactory(
            Context context, DefaultBandwidthMeter bandwidthMeter) {
        String userAgent = Util.getUserAgent(context, "AlphaPlayer");
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Returns a {@link DataSource.Factory}.
     * @param context         A {@link Context}.
     * @param bandwidthMeter   An upstream {@link DefaultBandwidthMeter}.
     *                        May be null.
     * @return A new DefaultDataSourceFactory.
     */
    public static DataSource.Factory createUpstreamFactory(
            Context context, DefaultBandwidthMeter bandwidthMeter) {
        // The same meter, possibly null, goes to both the wrapping factory and its HTTP factory,
        // so network reads are measured by one meter.
        return new DefaultDataSourceFactory(
                context, bandwidthMeter, createHttpDataSourceFactory(context, bandwidthMeter));
    }

}
