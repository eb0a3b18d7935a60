package model;

import java.util.Map;

/**
 * What a player is asked to show: the item (code, label: the content's domain, value) with the
 * content id and the player's settings. Registered players are keyed by the item.
 */
public class PlayerConfig extends Item {
    public String contentId;
    public String serviceKey;
    public Map<String, String> requestOptions;
    public String playerType;
    public String playerMode;
    public Map<String, String> playerOptions;
    public String screenName;
    public boolean useVideoInfo = true;
    public int width;
    public int height;
    /** Shown over the player; while set, its controls start locked. */
    public String warningMessage;
    public String videoDuration = "";
    public String thumbnailUrl;
    public String extraData;
    /** The gyao player's: the registry key the player was asked under, and its playback session. */
    public String keyName;
    public String sessionId;
    /** The video to load, its title, genre and age rating. */
    public String videoId;
    public String title;
    public String genreId;
    public String ageRating;
    /** Loads and plays at once (with subtitles allowed); otherwise a thumbnail waits for a tap. */
    public boolean autoPlay;
    public boolean hasSubtitle;
    public boolean muted;
    public boolean isLive;
    /** Where playback starts and ends, in ms (0: the content's own start and end); the gyao loader applies the start only. */
    public int startTime;
    public int endTime;
    /** The video ad's data (as the ad manager takes it) for an ad player. */
    public Object adData;
    public ControlSettings controlSettings = new ControlSettings();

    /** How the player's controls act. */
    public static class ControlSettings {
        /** The rewind and forward step; no skip buttons while 0. */
        public int seekSeconds = 10;
    }

    public PlayerConfig(int code, String label, String value, String contentId) {
        super(code, label, value);
        this.contentId = contentId;
    }

    /**
     * An ad player's config: the ad's video source (the ad slot it is loaded for), the key its
     * player is kept under while its place is shown, and the ad's data.
     */
    public PlayerConfig(String videoSource, String retainKey, Object ad) {
        this(0, videoSource, retainKey, retainKey);
        this.adData = ad;
    }
}
