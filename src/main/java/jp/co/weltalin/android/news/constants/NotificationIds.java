package jp.co.weltalin.android.news.constants;

/** Ids of the older local push notifications, one each so a new one replaces the last of its kind. */
public final class NotificationIds {
    private NotificationIds() {
    }

    public static int localPushArea() {
        return 1100;
    }

    public static int localPushLogin() {
        return 1101;
    }
}
