/*
 * Holds one ad's Open Measurement objects (an ad session, its ad events and its media events),
 * each set and read on its own through plain accessors.
 */
package app.ads;

public class AdSessionHolder {
    /**
     * All three references start null and stay null until their setter runs, so every getter's
     * caller must handle null. The setters neither check nor link the values, and passing null
     * clears one.
     */
    private com.iab.omid.library.weltalin.adsession.AdSession adSession = null;
    private com.iab.omid.library.weltalin.adsession.AdEvents adEvents = null;
    private com.iab.omid.library.weltalin.adsession.media.MediaEvents mediaEvents = null;

    public com.iab.omid.library.weltalin.adsession.AdEvents getAdEvents() {
        return adEvents;
    }

    public com.iab.omid.library.weltalin.adsession.AdSession getAdSession() {
        return adSession;
    }

    public com.iab.omid.library.weltalin.adsession.media.MediaEvents getMediaEvents() {
        return mediaEvents;
    }

    public void setAdEvents(com.iab.omid.library.weltalin.adsession.AdEvents adEvents) { this.adEvents = adEvents; }

    public void setAdSession(com.iab.omid.library.weltalin.adsession.AdSession adSession) {
        this.adSession = adSession;
    }

    public void setMediaEvents(com.iab.omid.library.weltalin.adsession.media.MediaEvents mediaEvents) { this.mediaEvents = mediaEvents; }

}
