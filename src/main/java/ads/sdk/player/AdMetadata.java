/*
 * Ad details: title, description, player, raw data, an extras map and a settable ad id.
 */
package ads.sdk.player;

import java.util.Map;

import adplayer.AdPlayerProvider;

public interface AdMetadata {

    String getAdTitle();

    String getAdDescription();

    AdPlayerProvider getAdPlayer();

    Object getAdData();

    void setAdId(String adId);

    Map<String, String> getExtras();

}
