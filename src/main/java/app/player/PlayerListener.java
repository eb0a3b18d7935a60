package app.player;

/**
 * 動画プレイヤーのコールバックです。
 * */
public interface PlayerListener {

    /**
     * 再生中のステータスが変化した時に呼ばれます。
     * ステータスは 0: 準備中、1〜4: ExoPlayer の再生状態、-1: 不明 です。
     * */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /**
     * 動画再生関連のアクションが発生した時に呼ばれます。
     * アクションは 1: 一時停止、2: 再生、4: 音声オン、5: 音声オフ です。
     * */
    void onPlaybackAction(int action);

    /**
     * 動画再生時にエラーが発生した時に呼ばれます。
     * */
    void onPlayerError(Exception e);
}
