/*
 * Playback event callbacks for one ad. VideoAdView.setListener hands an implementation to its
 * BaseVideoAdView delegate.
 */
package videoads;

// 広告再生中のイベントを通知するリスナークラス
public interface AdPlaybackListener {
    void onAdStart();

    void onAdPause();

    void onAdResume();

    void onAdError(String message);

    void onAdWarning(String message);

    void onAdSkip();

    void onAdClick(AdInfo adInfo);

    void onAdMute();

    void onAdUnmute();

    void onAdFullscreen();

    void onAdCloseFullscreen();


    void onAdVolumeChanged(boolean localVolumeOn);

    void onCompleted();
}
