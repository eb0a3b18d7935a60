// Stands in for the ad SDK's native-ad model (one ad of a native-ad response), which is not in this
// repository. Only the members the app's code calls; the measurement fields are filled by the
// measurement helpers (ads.carousel.OmSdkUtil).
package model;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.AdSessionHolder;
import app.ads.FriendlyObstruction2;

import java.util.List;

/**
 * One native ad: its identity and content, plus the state of its measurement session.
 */
public class Ad2 {
    private final String adUnitId;
    private final String title;
    private final String videoContent;
    private final List<String> verificationScripts;
    private String videoId;
    private int videoType = -1;
    private String trackingParams;
    private String advertiserName;
    private String optOutUrl;
    private String omSdkJs;
    private AdSessionHolder omSession;
    private View omAdView;
    private FriendlyObstruction2[] obstructions;
    private String adFormatId;
    private String subText;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private String lpButtonText;
    private String lpUrl;
    private String imarkText;
    private String adId;
    private String adUnitTag;
    private String impsUrl;
    private List<String> trackingUrls;
    private AdSurvey survey;
    private boolean adContent;
    private AdIconCollection iconCollection;

    /**
     * @param adUnitId            the ad unit the ad was delivered for
     * @param title               the ad's headline
     * @param videoContent        the video (VAST) content of a video ad; null or empty for a static ad
     * @param verificationScripts URLs of the measurement verification scripts that came with the ad
     */
    public Ad2(String adUnitId, String title, String videoContent, List<String> verificationScripts) {
        this.adUnitId = adUnitId;
        this.title = title;
        this.videoContent = videoContent;
        this.verificationScripts = verificationScripts;
    }

    /**
     * A video ad.
     *
     * @param videoId        the video's id
     * @param videoType      the video's type (1 landscape, 2 portrait, 5 with an end card)
     * @param trackingParams parameters the response gave for the ad's tracking beacons
     * @param advertiserName the advertiser shown in the ad-choices label
     * @param optOutUrl      where the ad-choices label leads
     */
    public Ad2(String adUnitId, String title, String videoContent, List<String> verificationScripts,
               String videoId, int videoType, String trackingParams, String advertiserName, String optOutUrl) {
        this(adUnitId, title, videoContent, verificationScripts);
        this.videoId = videoId;
        this.videoType = videoType;
        this.trackingParams = trackingParams;
        this.advertiserName = advertiserName;
        this.optOutUrl = optOutUrl;
    }

    /**
     * An infeed (native) ad as the ad server delivered it.
     *
     * @param adFormatId   the ad's format, e.g. ydn_infeed_001
     * @param lpButtonText the text of the button that opens the landing page
     * @param lpUrl        the landing page
     * @param optOutUrl    the ad-choices page; without one the ad shows no ad-choices mark
     * @param imarkText    the text of the ad-choices mark
     */
    public Ad2(String adUnitId, String adFormatId, String title, String subText, String imageUrl, int imageWidth,
               int imageHeight, String lpButtonText, String lpUrl, String optOutUrl, String imarkText) {
        this(adUnitId, title, null, java.util.Collections.emptyList());
        this.adFormatId = adFormatId;
        this.subText = subText;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.lpButtonText = lpButtonText;
        this.lpUrl = lpUrl;
        this.optOutUrl = optOutUrl;
        this.imarkText = imarkText;
    }

    public String adFormatId() {
        return adFormatId;
    }

    public String subText() {
        return subText;
    }

    public String imageUrl() {
        return imageUrl;
    }

    public int imageWidth() {
        return imageWidth;
    }

    public int imageHeight() {
        return imageHeight;
    }

    public String lpButtonText() {
        return lpButtonText;
    }

    public String lpUrl() {
        return lpUrl;
    }

    public String imarkText() {
        return imarkText;
    }

    /** The ad-choices icon for a light screen; null when the ad has no ad-choices page or icons. */
    public Bitmap imarkImage() {
        return hasAdChoices() ? iconCollection.getLightIcon() : null;
    }

    /** The ad-choices icon for a dark screen; null when the ad has no ad-choices page or icons. */
    public Bitmap darkImarkImage() {
        return hasAdChoices() ? iconCollection.getDarkIcon() : null;
    }

    private boolean hasAdChoices() {
        return iconCollection != null && optOutUrl != null && !optOutUrl.isEmpty();
    }

    public void setIconCollection(AdIconCollection iconCollection) {
        this.iconCollection = iconCollection;
    }

    /**
     * What the ad server said of the delivery.
     *
     * @param adId         the ad's id
     * @param adUnitTag    set when the server names the ad unit the ad is registered under
     * @param impsUrl      the impression beacon, sent when the ad is taken to be shown
     * @param trackingUrls more beacons sent with the impression
     * @param survey       the questions of a survey ad; null for other ads
     * @param adContent    whether this is an ad (false for a filler the server sends without one)
     */
    public void setDelivery(String adId, String adUnitTag, String impsUrl, List<String> trackingUrls,
                            AdSurvey survey, boolean adContent) {
        this.adId = adId;
        this.adUnitTag = adUnitTag;
        this.impsUrl = impsUrl;
        this.trackingUrls = trackingUrls;
        this.survey = survey;
        this.adContent = adContent;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdUnitTag() {
        return adUnitTag;
    }

    public String getImpsUrl() {
        return impsUrl;
    }

    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public AdSurvey getSurvey() {
        return survey;
    }

    public boolean isAdContent() {
        return adContent;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    /** Parameters for the ad's tracking beacons. */
    public String getMetadata() {
        return trackingParams;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getOptOutUrl() {
        return optOutUrl;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public List<String> getVerificationScripts() {
        return verificationScripts;
    }

    /** The OM SDK service script the response pointed at; null when it could not be loaded. */
    public String getOmSdkJs() {
        return omSdkJs;
    }

    public void setOmSdkScript(String omSdkJs) {
        this.omSdkJs = omSdkJs;
    }

    public AdSessionHolder getOmSession() {
        return omSession;
    }

    public void setOmSession(AdSessionHolder omSession) {
        this.omSession = omSession;
    }

    /** The view a video ad is measured in. */
    public void setOmAdView(View omAdView) {
        this.omAdView = omAdView;
    }

    public View getOmAdView() {
        return omAdView;
    }

    public void setObstructions(FriendlyObstruction2[] obstructions) {
        this.obstructions = obstructions;
    }

    /** The views over the ad that measurement does not count as hiding it. */
    public FriendlyObstruction2[] getObstructions() {
        return obstructions;
    }
}
