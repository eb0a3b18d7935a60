// Stands in for the ad SDK's native-ad model (one ad of a native-ad response), which is not in this
// repository. Only the members the app's code calls; the measurement fields are filled by the
// measurement helpers (ads.carousel.OmSdkUtil).
package model;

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
    private String omSdkJs;
    private AdSessionHolder omSession;
    private View omAdView;
    private FriendlyObstruction2[] obstructions;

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

    public void setObstructions(FriendlyObstruction2[] obstructions) {
        this.obstructions = obstructions;
    }
}
