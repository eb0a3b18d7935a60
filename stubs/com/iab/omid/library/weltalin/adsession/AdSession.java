// Stands in for the Open Measurement SDK's AdSession (the OM SDK is not served by any package
// registry). The real SDK measures the ad view's viewability and reports it through the injected
// script; this replacement only keeps the session's state on the device: the ad view, the declared
// friendly obstructions and whether the session runs. Nothing is sent anywhere.
package com.iab.omid.library.weltalin.adsession;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One measurement session of one ad. It must be started before events are recorded, and once
 * finished it cannot be used again.
 */
public final class AdSession {
    private final boolean videoAd;
    private View adView;
    private final Map<View, String> friendlyObstructions = new LinkedHashMap<>();
    private boolean started;
    private boolean finished;
    private String lastError;

    /**
     * @param videoAd true when the session measures a video ad (it then takes media events)
     */
    public AdSession(boolean videoAd) {
        this.videoAd = videoAd;
    }

    public synchronized boolean isVideoAd() {
        return videoAd;
    }

    /**
     * Sets the view whose viewability is measured; null stops measuring without ending the session.
     */
    public synchronized void registerAdView(View adView) {
        checkNotFinished();
        this.adView = adView;
    }

    /**
     * Declares a view that lies over the ad but does not hide it from the user. Declaring the same
     * view again replaces its purpose and detail.
     */
    public synchronized void addFriendlyObstruction(View view, String purpose, String detailedReason) {
        checkNotFinished();
        if (view == null) {
            throw new IllegalArgumentException("Friendly obstruction view is null");
        }
        if (view == adView) {
            throw new IllegalArgumentException("The ad view cannot be its own obstruction");
        }
        friendlyObstructions.put(view, purpose + (detailedReason == null ? "" : ":" + detailedReason));
    }

    public synchronized void removeAllFriendlyObstructions() {
        checkNotFinished();
        friendlyObstructions.clear();
    }

    public synchronized void start() {
        checkNotFinished();
        started = true;
    }

    /** Ends the session and lets go of its views. A second call does nothing. */
    public synchronized void finish() {
        if (finished) {
            return;
        }
        finished = true;
        adView = null;
        friendlyObstructions.clear();
    }

    /** Records an error of the ad's playback while the session runs. */
    public synchronized void error(String message) {
        if (!isActive()) {
            throw new IllegalStateException("AdSession is not started or already finished");
        }
        lastError = message;
    }

    /** The last error recorded, or null. */
    public synchronized String getLastError() {
        return lastError;
    }

    /** True between start() and finish(). */
    public synchronized boolean isActive() {
        return started && !finished;
    }

    private void checkNotFinished() {
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
