package app.ads;

/**
 * Mutable holder for an ad session and its event objects. Every field starts as null, and each
 * getter returns null until its matching setter has run.
 */
public class AdSessionHolder {
    private m6.b_2 adSession = null;
    private m6.a_2 adEvents = null;
    private com.iab.omid.library.yahoocorpjp.adsession.media.a_2 mediaEvents = null;

    public m6.a_2 getAdEvents() {
        return adEvents;
    }

    public m6.b_2 getAdSession() {
        return adSession;
    }

    public com.iab.omid.library.yahoocorpjp.adsession.media.a_2 getMediaEvents() {
        return mediaEvents;
    }

    public void setAdEvents(m6.a_2 adEvents) { this.adEvents = adEvents; }

    public void setAdSession(m6.b_2 adSession) {
        this.adSession = adSession;
    }

    public void setMediaEvents(com.iab.omid.library.yahoocorpjp.adsession.media.a_2 mediaEvents) { this.mediaEvents = mediaEvents; }

}
