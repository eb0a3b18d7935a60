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

    public PlayerConfig(int code, String label, String value, String contentId) {
        super(code, label, value);
        this.contentId = contentId;
    }
}
