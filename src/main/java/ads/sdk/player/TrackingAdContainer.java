/*
 * Ad view that also exposes a TrackingContainer.
 */
package ads.sdk.player;

import adplayer.TrackingContainer;

public interface TrackingAdContainer extends AdView {

  TrackingContainer getTrackingContainer();

}
