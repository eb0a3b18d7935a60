package jp.co.weltalin.android.news;

/**
 * Settings the phone shares with the watch: the article overlay (whether it is shown, on which
 * edge and display) and whether the phone posts news notifications.
 */
public class OverlaySettings {
    public final boolean enabled;
    public final int launchPosition;
    public final int launchDisplay;
    public final boolean notificationsEnabled;

    public OverlaySettings(boolean enabled, int launchPosition, int launchDisplay, boolean notificationsEnabled) {
        this.enabled = enabled;
        this.launchPosition = launchPosition;
        this.launchDisplay = launchDisplay;
        this.notificationsEnabled = notificationsEnabled;
    }
}
