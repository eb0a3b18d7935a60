// Stands in for the ad SDK's Open Measurement wrapper (app.ads.HtmlBuilder), which is not in this
// repository: in the SDK it injects the OM SDK service script into the ad and drives the OM SDK's
// sessions. Here the sessions are the local stand-in ones (com.iab.omid.library.weltalin.adsession):
// their state is kept on the device and nothing is sent. Only the members the app's code calls.
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iab.omid.library.weltalin.adsession.AdEvents;
import com.iab.omid.library.weltalin.adsession.AdSession;
import com.iab.omid.library.weltalin.adsession.media.MediaEvents;

import java.util.List;

/**
 * Static entry points for measurement sessions. Every method returns false (or null) instead of
 * throwing when the SDK is not active, an argument is missing or the session's state forbids the call.
 */
public final class HtmlBuilder {
    private static boolean active;

    private HtmlBuilder() {
    }

    /**
     * Turns measurement on for the process. A second call keeps it on.
     *
     * @return false only when no context is given
     */
    public static synchronized boolean activate(Context context) {
        if (context == null) {
            return false;
        }
        active = true;
        return true;
    }

    /**
     * Creates and starts a session that measures {@code adView}.
     *
     * @param htmlAd              true for an HTML (web view) ad, which carries the service script in its
     *                            own markup; a native ad needs {@code omSdkJs} and at least one
     *                            verification script instead
     * @param videoAd             true for a video ad; its session also takes media events
     * @param sdkVersion          version of the ad SDK that runs the session
     * @param verificationScripts URLs of the verification scripts that read the measurement
     * @param customReferenceData free data handed to the verification scripts
     * @param contentUrl          URL of the content the ad is shown with
     * @param omSdkJs             the OM SDK service script
     * @return the started session with its event objects, or null when it could not be created
     */
    public static synchronized AdSessionHolder createSession(View adView, boolean htmlAd, boolean videoAd,
                                                             String sdkVersion, List<String> verificationScripts,
                                                             String customReferenceData, String contentUrl,
                                                             String omSdkJs, FriendlyObstruction2... obstructions) {
        if (!active || adView == null) {
            return null;
        }
        if (!htmlAd && (TextUtils.isEmpty(omSdkJs) || verificationScripts == null || verificationScripts.isEmpty())) {
            return null;
        }
        try {
            AdSession adSession = new AdSession(videoAd);
            adSession.registerAdView(adView);
            addObstructions(adSession, obstructions);
            AdSessionHolder holder = new AdSessionHolder();
            holder.setAdSession(adSession);
            holder.setAdEvents(new AdEvents(adSession));
            if (videoAd) {
                holder.setMediaEvents(new MediaEvents(adSession));
            }
            adSession.start();
            return holder;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Records the impression of a started session; a video ad is first marked loaded.
     */
    public static synchronized boolean recordImpression(AdSessionHolder holder, boolean videoAd) {
        if (holder == null || holder.getAdEvents() == null) {
            return false;
        }
        try {
            if (videoAd) {
                holder.getAdEvents().loaded();
            }
            holder.getAdEvents().impressionOccurred();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Stops measuring the ad view while keeping the session open, e.g. while the ad is off screen.
     */
    public static synchronized boolean pauseSession(AdSessionHolder holder, Context context) {
        if (holder == null || holder.getAdSession() == null || context == null) {
            return false;
        }
        try {
            holder.getAdSession().registerAdView(null);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Measures {@code adView} again in an open session, with the given obstructions in place of the
     * earlier ones.
     */
    public static synchronized boolean resumeSession(AdSessionHolder holder, View adView,
                                                     FriendlyObstruction2... obstructions) {
        if (holder == null || holder.getAdSession() == null || adView == null) {
            return false;
        }
        AdSession adSession = holder.getAdSession();
        try {
            adSession.removeAllFriendlyObstructions();
            adSession.registerAdView(adView);
            addObstructions(adSession, obstructions);
            return adSession.isActive();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Ends the session. False when there is none or it had already ended.
     */
    public static synchronized boolean finishSession(AdSessionHolder holder) {
        if (holder == null || holder.getAdSession() == null) {
            return false;
        }
        AdSession adSession = holder.getAdSession();
        boolean wasActive = adSession.isActive();
        adSession.finish();
        return wasActive;
    }

    /**
     * Records a click on a video ad. False for a session without media events or one that ended.
     */
    public static synchronized boolean sendVideoClick(AdSessionHolder holder) {
        if (holder == null || holder.getMediaEvents() == null) {
            return false;
        }
        try {
            holder.getMediaEvents().adUserInteraction(MediaEvents.InteractionType.CLICK);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static void addObstructions(AdSession adSession, FriendlyObstruction2... obstructions) {
        if (obstructions == null) {
            return;
        }
        for (FriendlyObstruction2 obstruction : obstructions) {
            if (obstruction == null || obstruction.getView() == null) {
                continue;
            }
            String purpose = obstruction.getType() == null ? null : obstruction.getType().name();
            adSession.addFriendlyObstruction(obstruction.getView(), purpose, obstruction.getDescription());
        }
    }
}
