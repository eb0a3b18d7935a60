/*
 * Drives an ExoPlayer instance behind the VideoPlayer interface and reports back through a single
 * PlayerListener. The constructor builds the player with its own track selector and registers this
 * object for the player's events. ExoPlayer callbacks therefore reach onPlayerStateChanged and
 * onPlayerError and are forwarded with remapped states. Mute and unmute toggle a renderer in the
 * track selector rather than the volume. After release the player reference is null: playback
 * controls become no-ops, and the numeric queries return -1.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import ad.view.VideoTextureView;

import melbevia.util.StringDefaults;

import java.io.IOException;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * ExoPlayer を利用した動画再生クラス。
 * */
public class ExoVideoPlayer implements Player.EventListener, VideoPlayer {

    private Context context = null;
    private SimpleExoPlayer player = null;
    private Surface surface = null;
    private VideoTextureView textOutput = null;
    private String userAgent = StringDefaults.EMPTY;
    private PlayerListener listener = null;
    /**
     * Set only by setDataSource and read by prepare. It stays null, and prepare does nothing,
     * until a non-empty string is given.
     */
    private Uri mediaUri = null;
    /**
     * Starts true and is cleared by the first start, so that first call sends no play action. Each
     * later start that resumes playback sends action 2.
     */
    private boolean playbackStarted = true;
    /**
     * Mirrors the last mute or unmute call. It starts true, so isMuted reports true before either
     * has run.
     */
    private boolean rendererDisabled = true;
    private DefaultTrackSelector trackSelector = null;
    /**
     * True from prepare until the player reports a state other than 1 (idle). While it is true,
     * mapState reports 0 whatever the player's state.
     */
    private boolean preparing = false;

    public ExoVideoPlayer(final Context context, String userAgent)
            throws IllegalArgumentException {
        super();
        if (TextUtils.isEmpty(userAgent)) {
            throw new IllegalArgumentException("UserAgent is empty.");
        }
        this.context = context;
        this.userAgent = userAgent;
        trackSelector = new DefaultTrackSelector();
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        // The ad's tracking task reads position and state from a scheduler thread, which the ExoPlayer this class was
        // written for allowed; 2.14 throws there unless told otherwise.
        player.setThrowsWhenUsingWrongThread(false);
        player.addListener(this);
    }

    /**
     * 音声再生をオンにします。
     * */
    @Override
    public void unmute() {
        if (player != null && trackSelector != null) {
            // Re-enables renderer index 1 in the track selector parameters. Once release has
            // nulled the player, nothing happens and no action 4 is sent.
            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(1, false));
            rendererDisabled = false;
            if (listener != null) {
                listener.onPlaybackAction(4);
            }
        }
    }

    /**
     * 音声再生をオフにします。
     * */
    @Override
    public void mute() {
        if (player != null && trackSelector != null) {
            // Disables the same renderer index that unmute re-enables, then records the flag read
            // by isMuted and sends action 5.
            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(1, true));
            rendererDisabled = true;
            if (listener != null) {
                listener.onPlaybackAction(5);
            }
        }
    }

    /**
     * このメソッドは {@link #setDataSource(String)} の後に呼ばれる事を想定しています。
     * */
    @Override
    public void prepare() {
        // All four conditions must hold or the call silently does nothing. The constructor already
        // rejected an empty user agent, so this mainly waits on setDataSource and becomes a no-op
        // after release.
        if (context != null && player != null && mediaUri != null && !TextUtils.isEmpty(userAgent)) {
            preparing = true;
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent, new DefaultBandwidthMeter());
            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            // A Handler built without a Looper binds to the calling thread's looper, so prepare
            // must run on a thread that has one; load-error callbacks are delivered there.
            Handler mainHandler = new Handler();
            com.google.android.exoplayer2.source.MediaSourceEventListener eventListener = new com.google.android.exoplayer2.source.MediaSourceEventListener() {
                @Override
                public void onLoadError(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    error.printStackTrace();
                }
            };
            com.google.android.exoplayer2.source.MediaSource videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(mediaUri));
            videoSource.addEventListener(mainHandler, eventListener);
            player.prepare(videoSource);
        }
    }

    /**
     * [0-100] の再生位置の割合を取得します。
     * プレイヤーが null の場合や取得できない場合は -1 を返します。
     * */
    @Override
    public int getBufferedPercentage() throws NullPointerException {
        if (player == null) {
            return -1;
        }
        // The ratio is the playback position over the total duration: 30000 ms of 120000 ms gives
        // (30000 / 120000) * 100 = 25.
        long positionMilliseconds = getPosition();
        long durationMilliseconds = player.getDuration();
        // An unknown duration is ExoPlayer's negative unset constant, and getPosition returns -1
        // on failure, so either case ends in -1.
        if (durationMilliseconds < 0 || positionMilliseconds < 0) {
            return -1;
        }
        // A zero duration gives 0/0 = NaN, which casts to 0. A positive position over 0 gives
        // Infinity, which casts to Integer.MAX_VALUE and is clamped below to 100.
        int percent = (int)(((double)positionMilliseconds / (double)durationMilliseconds) * 100d);
        if (percent < 0) {
            return -1;
        }
        return Math.min(percent, 100);
    }

    /**
     * 動画の URL 文字列をセットします。
     * */
    @Override
    public void setDataSource(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        mediaUri = Uri.parse(uriString);
    }

    /**
     * 動画の総再生時間を返します。
     * */
    @Override
    public int getDuration() {
        if (player == null) {
            return -1;
        }
        long milliseconds = player.getDuration();
        // 総再生時間が未確定の場合
        if (milliseconds == -9223372036854775807L) {
            return -1;
        }
        try {
            // Durations beyond Integer.MAX_VALUE ms (about 24.8 days) make toIntMs throw, and the
            // call then falls through to -1.
            return toIntMs(milliseconds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 現在の再生位置をミリ秒で返します。（0 ~ {@link #getDuration()}）
     * */
    @Override
    public int getPosition() {
        if (player == null) {
            return -1;
        }
        try {
            return toIntMs(player.getCurrentPosition());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 現在の再生状態を返します。
     * */
    @Override
    public int getState() {
        if (player == null) {
            return mapState(-1);
        }
        return mapState(player.getPlaybackState());
    }

    /**
     * 再生中の場合は true を、それ以外は false を返します。
     * */
    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        // Reports the play-when-ready flag, so it is also true while buffering or before playback
        // is ready.
        return player.getPlayWhenReady();
    }

    /**
     * 再生中の Surface を取得します。
     * 停止中の場合は直前の Surface を保持しています。
     * */
    @Override
    public Surface getSurface() {
        return surface;
    }

    /**
     * {@link PlaybackParameters} のセット時に呼ばれます。
     * */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * {@link Timeline} のセット時に呼ばれます。
     * */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    /**
     * トラックの変更時に呼ばれます。
     * */
    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    /**
     * ローディング状態が変化した場合に呼ばれます。
     * */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * 再生状態が変化した場合に呼ばれます。
     * */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Any state other than 1 (idle) ends the preparing phase, so mapState stops forcing 0 from
        // here on. An idle report keeps the flag set.
        if (playbackState != 1) {
            preparing = false;
        }
        if (listener == null) {
            return;
        }
        // The state is remapped after preparing has been updated, so the first non-idle report
        // after prepare is already passed on unchanged.
        listener.onPlayerStateChanged(playWhenReady, mapState(playbackState));
    }

    /**
     * 位置の不一致（途切れたとき）時に呼ばれます。
     * */
    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    /** シーク処理の完了時に呼ばれます。 */
    @Override
    public void onSeekProcessed() {
    }

    /**
     * State 4 is ExoPlayer's ended state. A released player counts as not ended.
     */
    @Override
    public boolean isEnded() {
        return player != null && player.getPlaybackState() == 4;
    }

    @Override
    public boolean isMuted() {
        return rendererDisabled;
    }

    @Override
    public Uri getDataSource() {
        return mediaUri;
    }

    /**
     * Returns whatever setTextOutput stored; this class only holds the reference and never draws
     * to it.
     */
    @Override
    public VideoTextureView getTextOutput() {
        return textOutput;
    }

    /**
     * 再生エラーを {@link PlayerListener} に通知します。
     * */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (listener == null) {
            return;
        }
        listener.onPlayerError(error);
    }

    /**
     * 動画の再生を一時停止します。
     * */
    @Override
    public void pause() {
        // Returns early when already paused, so repeated calls send no duplicate action.
        if (player == null || !player.getPlayWhenReady()) {
            return;
        }
        player.setPlayWhenReady(false);
        // Action 1 is sent only when the player was in state 3 (ready). Pausing while buffering or
        // idle changes playWhenReady silently.
        if (listener != null && player.getPlaybackState() == 3) {
            listener.onPlaybackAction(1);
        }
    }

    /**
     * プレイヤーの使用後はこのメソッドを呼び出してください。
     * */
    @Override
    public void release() {
        // Clearing the listener first means callbacks arriving from this point on are dropped
        // instead of forwarded.
        setListener(null);
        if (player != null) {
            player.release();
        }
        // Nulling the player turns later controls into no-ops, and clearing preparing makes
        // getState report -1.
        player = null;
        preparing = false;
    }

    /**
     * ミリ秒単位でシークします。
     * */
    @Override
    public void seekTo(int milliseconds) {
        if (player == null) {
            return;
        }
        player.seekTo(milliseconds);
    }

    /**
     * サーフェイスをセットします。
     * */
    @Override
    public void setSurface(Surface surface) {
        // A null surface is ignored, so the previous surface stays attached and is still returned
        // by getSurface.
        if (player != null && surface != null) {
            this.surface = surface;
            player.setVideoSurface(surface);
        }
    }

    /**
     * {@link VideoTextureView} を保持します。
     * */
    @Override
    public void setTextOutput(VideoTextureView textOutput) {
        this.textOutput = textOutput;
    }

    /**
     * 動画再生に付随するコールバックの設定を行います。
     * */
    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 動画の再生処理を行います。
     * */
    @Override
    public void start() {
        if (player != null && !player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
            if (listener != null && !playbackStarted) {
                listener.onPlaybackAction(2);
            }
            playbackStarted = false;
        }
    }

    /**
     * 動画の再生を停止します。
     * */
    @Override
    public void stop() {
        if (player == null) {
            return;
        }
        player.stop();
    }

    /**
     * exo player のステータスをローカルのステータスにマッピングします。
     * 準備中は 0、不明な場合は -1 を返します。
     * */
    private int mapState(final int exoStatus) {
        // While preparing is set this returns 0 for any input, including the -1 passed for a
        // released player.
        if (preparing) {
            return 0;
        }
        // Values 1 to 4 are ExoPlayer's idle, buffering, ready and ended states and pass through
        // unchanged; anything else becomes -1.
        switch (exoStatus) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Long ミリ秒を文字列経由で Integer に変換します。
     * */
    private int toIntMs(long milliseconds) throws NumberFormatException {
        // Integer.valueOf throws NumberFormatException when the decimal string is outside the int
        // range, for example 3000000000 ms; the callers catch it and return -1.
        return Integer.valueOf(Long.toString(milliseconds));
    }
}
