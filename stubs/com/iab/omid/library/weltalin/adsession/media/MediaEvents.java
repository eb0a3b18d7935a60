// Stands in for the Open Measurement SDK's MediaEvents (the OM SDK is not served by any package
// registry): the video events of one video-ad session. Nothing is sent; an event is only checked against
// the session's state.
package com.iab.omid.library.weltalin.adsession.media;

import com.iab.omid.library.weltalin.adsession.AdSession;

/**
 * Video events of one video-ad {@link AdSession}; so far the user's interactions. An event is
 * accepted only while the session runs.
 */
public final class MediaEvents {
    /** What the user did with the video ad. */
    public enum InteractionType { CLICK }

    private final AdSession adSession;

    public MediaEvents(AdSession adSession) {
        if (adSession == null || !adSession.isVideoAd()) {
            throw new IllegalArgumentException("MediaEvents need a video-ad AdSession");
        }
        this.adSession = adSession;
    }

    public synchronized void adUserInteraction(InteractionType type) {
        if (type == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        if (!adSession.isActive()) {
            throw new IllegalStateException("AdSession is not started or already finished");
        }
    }
}
