/*
 * Display container from the IMA SDK, extended with stop, pause and start controls.
 */
package ads.sdk.player;

public interface AdPlayback extends com.google.ads.interactivemedia.v3.api.BaseDisplayContainer{

    void stop();

    void pause();

    void start();

}
