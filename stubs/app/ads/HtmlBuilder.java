// Stands in for the ad SDK's Open Measurement wrapper (app.ads.HtmlBuilder), which is not in this
// repository: in the SDK it injects the OM SDK service script into the ad and drives the OM SDK's
// sessions, and wraps an HTML ad in its page. Here the sessions are the local stand-in ones (com.iab.omid.library.weltalin.adsession):
// their state is kept on the device and nothing is sent, video events included. Only the members
// the app's code calls.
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

    /** Records an error in the ad's playback. False without an open session. */
    public static synchronized boolean reportSessionError(AdSessionHolder holder, String message) {
        if (holder == null || holder.getAdSession() == null) {
            return false;
        }
        try {
            holder.getAdSession().error(message);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The video is ready to play.
     *
     * @param autoPlay whether it starts without the user
     * @param position a {@link MediaEvents.Position} name, e.g. "STANDALONE"
     */
    public static boolean videoLoaded(AdSessionHolder holder, boolean autoPlay, String position) {
        return media(holder, events -> events.loaded(autoPlay, MediaEvents.Position.valueOf(position)));
    }

    /**
     * @param duration the video's length in seconds
     * @param volume   the player's volume, 0 to 1
     */
    public static boolean videoStart(AdSessionHolder holder, float duration, float volume) {
        return media(holder, events -> events.start(duration, volume));
    }

    public static boolean videoFirstQuartile(AdSessionHolder holder) {
        return media(holder, MediaEvents::firstQuartile);
    }

    public static boolean videoMidPoint(AdSessionHolder holder) {
        return media(holder, MediaEvents::midpoint);
    }

    public static boolean videoThirdQuartile(AdSessionHolder holder) {
        return media(holder, MediaEvents::thirdQuartile);
    }

    public static boolean videoComplete(AdSessionHolder holder) {
        return media(holder, MediaEvents::complete);
    }

    public static boolean videoPause(AdSessionHolder holder) {
        return media(holder, MediaEvents::pause);
    }

    public static boolean videoResume(AdSessionHolder holder) {
        return media(holder, MediaEvents::resume);
    }

    public static boolean videoBufferStart(AdSessionHolder holder) {
        return media(holder, MediaEvents::bufferStart);
    }

    public static boolean videoBufferFinish(AdSessionHolder holder) {
        return media(holder, MediaEvents::bufferFinish);
    }

    /** @param volume the player's new volume, 0 to 1 */
    public static boolean videoVolumeChange(AdSessionHolder holder, float volume) {
        return media(holder, events -> events.volumeChange(volume));
    }

    /** @param state a {@link MediaEvents.PlayerState} name, e.g. "FULLSCREEN" */
    public static boolean videoPlayerStateChange(AdSessionHolder holder, String state) {
        return media(holder, events -> events.playerStateChange(MediaEvents.PlayerState.valueOf(state)));
    }

    private interface MediaCall {
        void run(MediaEvents events);
    }

    /** Runs one media event; false for a session without media events or a call its state forbids. */
    private static synchronized boolean media(AdSessionHolder holder, MediaCall call) {
        if (holder == null || holder.getMediaEvents() == null) {
            return false;
        }
        try {
            call.run(holder.getMediaEvents());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Removes all obstructions from an open session; false without one. */
    public static synchronized boolean removeFriendlyObstructions(AdSessionHolder holder) {
        if (holder == null || holder.getAdSession() == null) {
            return false;
        }
        try {
            holder.getAdSession().removeAllFriendlyObstructions();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Adds obstructions to an open session; false without one. */
    public static synchronized boolean addObstructions(AdSessionHolder holder, FriendlyObstruction2... obstructions) {
        if (holder == null || holder.getAdSession() == null) {
            return false;
        }
        try {
            addObstructions(holder.getAdSession(), obstructions);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The page an HTML ad is shown in: the ad's markup in a document whose base is the ad's base URL
     * (the SDK would add its measurement script; the stand-in sessions need none).
     */
    public static String buildHtml(String content, String baseUrl) {
        String base = TextUtils.isEmpty(baseUrl) ? "" : "<base href=\"" + TextUtils.htmlEncode(baseUrl) + "\">";
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + base + "</head><body style=\"margin:0\">" + (content == null ? "" : content) + "</body></html>";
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
