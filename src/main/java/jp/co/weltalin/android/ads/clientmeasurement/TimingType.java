package jp.co.weltalin.android.ads.clientmeasurement;

/** The stretches of one ad request that the client measures (AdMetricsTracker). */
public enum TimingType {
    /** From loadAd to the ad shown. */
    TOTAL_TIME("total"),
    /** From loadAd to the request URL built. */
    PRE_PROCESSING_TIME("pre"),
    /** Waiting for the ad server. */
    RESPONSE_TIME("response"),
    /** From the answer to the ad view built. */
    POST_PROCESSING_TIME("post");

    private final String key;

    TimingType(String key) {
        this.key = key;
    }

    /** The name the latency log gives this stretch. */
    public String getKey() {
        return key;
    }
}
