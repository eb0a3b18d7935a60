package jp.co.weltalin.android.news.libs.widget.data;

/**
 * One choice of the widget's automatic update interval: its id in the bundled list and the
 * interval in milliseconds (0 means no automatic update).
 */
public class WidgetUpdateIntervalData {
    private int id;
    private long interval;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
