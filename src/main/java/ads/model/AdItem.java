package ads.model;

import java.util.List;

/**
 * One display (banner) ad of an ad response: its kind and status ("isad", "noad", "error"), the
 * markup the ad view renders with its base URL and size in dp (negative when not given), and the
 * impression beacons to send once it is placed.
 */
public class AdItem {
    private final String type;
    private final String status;
    private final String content;
    private final String baseUrl;
    private final int width;
    private final int height;
    private final List<String> beacons;
    private String omJsContent;
    private String requestId;

    public AdItem(String type, String status, String content, String baseUrl, int width, int height,
                  List<String> beacons) {
        this.type = type;
        this.status = status;
        this.content = content;
        this.baseUrl = baseUrl;
        this.width = width;
        this.height = height;
        this.beacons = beacons;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<String> getBeacons() {
        return beacons;
    }

    /** The OM SDK service script the response pointed at, for measuring this ad. */
    public void setOmJsContent(String omJsContent) {
        this.omJsContent = omJsContent;
    }

    /** The id of the request that delivered this ad. */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
