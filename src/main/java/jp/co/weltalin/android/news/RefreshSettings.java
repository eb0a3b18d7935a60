package jp.co.weltalin.android.news;

/** How often the watch asks the phone for new topics; 0 turns the refresh off. */
public class RefreshSettings {
    public final long intervalMillis;

    public RefreshSettings(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }
}
