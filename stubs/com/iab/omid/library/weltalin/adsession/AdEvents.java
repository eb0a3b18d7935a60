// Stands in for the Open Measurement SDK's AdEvents (the OM SDK is not served by any package
// registry): the ad-level events of one session, kept on the device only.
package com.iab.omid.library.weltalin.adsession;

/**
 * The "loaded" and "impression" events of one {@link AdSession}. Each may be recorded once, and
 * only while the session runs.
 */
public final class AdEvents {
    private final AdSession adSession;
    private boolean loaded;
    private boolean impression;

    public AdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        this.adSession = adSession;
    }

    public synchronized void loaded() {
        checkActive();
        if (loaded) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        loaded = true;
    }

    public synchronized void impressionOccurred() {
        checkActive();
        if (impression) {
            throw new IllegalStateException("Impression event can only be sent once");
        }
        impression = true;
    }

    private void checkActive() {
        if (!adSession.isActive()) {
            throw new IllegalStateException("AdSession is not started or already finished");
        }
    }
}
