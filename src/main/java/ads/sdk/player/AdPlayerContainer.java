/*
 * Ad view that exposes a VideoAdPlayer; PlayerFactory.createAdsManager returns this type.
 */
package ads.sdk.player;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdPlayerContainer extends AdView{

    @Deprecated
    void setAdPlayer(VideoAdPlayer player);

    VideoAdPlayer getAdContainerView();

}
