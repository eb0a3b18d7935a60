package ads.sdk.player;

import adplayer.AdPlayer;

/**
 * An AdView that also gets and sets an AdPlayer. The setter is deprecated.
 */
public interface AdPlayerContainer extends AdView{

    @Deprecated
    void setAdPlayer(AdPlayer player);

    AdPlayer getAdContainerView();

}
