/*
 * Turns one video ID into a playable foundation Player. play() requests video info through
 * VideoPlayerManager, and once the YVP player is ready the inner ContentPlayer takes it over, the
 * container view is given it, and a LoadedPlayer wrapping both views goes to the success callback.
 * ContentPlayer is both the Player the controls read (status, duration and errors as Rx streams)
 * and the listener of YVP playback events, turning each event into a status. The inner classes
 * read the outer listener fields at each event, so a listener set later misses the events before
 * it. LoadedPlayer drives the same YvpPlayer directly.
 */
package foundation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;

import app.video.player.VideoPlayerManager;
import callback.PlayerStateListener;
import callback.YvpPlayerListener;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import jp.co.weltalin.android.yvp.error.YvpError;
import jp.co.weltalin.android.yvp.player.YvpPlayer;
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams;
import jp.co.weltalin.android.yvp.player.state.YvpPlayerState;
import jp.co.weltalin.android.yvp.player.state.YvpPlayerType;
import jp.co.weltalin.android.yvp.videoinfo.params.YvpRequestParams;
import jp.co.weltalin.gyao.foundation.player.FullscreenPlayerContainerView;
import jp.co.weltalin.gyao.foundation.player.Player;
import jp.co.weltalin.gyao.foundation.player.Player2;
import jp.co.weltalin.gyao.foundation.player.VastAdView;
import jp.co.weltalin.gyao.foundation.value.Media;

/**
 * The loading player of one video: play() loads its video info, builds the content player on it,
 * binds it to the given controls and hands the loaded player to the success callback. The
 * listeners set here hear of the content's status and its live stream starting and stopping; the ad
 * status and link listeners are kept, as this loader plays no ads.
 */
public class PlayerListenerSet {
    /**
     * Used both to create the VideoPlayerManager and to build LoadedPlayer's wrapping FrameLayout.
     */
    @NonNull private final Context context;
    private final String videoId;
    private final String title;
    private final int width;
    private final int height;
    private final boolean muted;
    /**
     * Only for a live stream do playing, completion and a STOPPED state reach viewCallbacks; the
     * flag also goes into each Media built by getContent.
     */
    private final boolean isLive;
    private final boolean debug;

    @Nullable private PlayerEventListener contentStatusListener;
    @Nullable private PlayerEventListener adStatusListener;
    /**
     * Asked to resume when the controls start a content that has already ended.
     */
    @Nullable private PlayerControlCallbacks controlCallbacks;
    /**
     * Hears a live stream start playing and stop (STOPPED state or completion).
     */
    @Nullable private PlayerViewCallbacks viewCallbacks;
    @Nullable private OnUrlClickListener urlClickListener;

    public PlayerListenerSet(@NonNull Context context, String videoId, String title, String genreId,
            String ageRating, int width, int height, boolean muted, boolean isLive, boolean debug) {
        this.context = context;
        this.videoId = videoId;
        this.title = title;
        this.width = width;
        this.height = height;
        this.muted = muted;
        this.isLive = isLive;
        this.debug = debug;
    }

    public void setContentStatusListener(@Nullable PlayerEventListener listener) {
        contentStatusListener = listener;
    }

    public void setAdStatusListener(@Nullable PlayerEventListener listener) {
        adStatusListener = listener;
    }

    public void setControlCallbacks(@Nullable PlayerControlCallbacks callbacks) {
        controlCallbacks = callbacks;
    }

    public void setViewCallbacks(@Nullable PlayerViewCallbacks callbacks) {
        viewCallbacks = callbacks;
    }

    public void setUrlClickListener(@Nullable OnUrlClickListener listener) {
        urlClickListener = listener;
    }

    /**
     * Loads the video of domain (the content's domain) and plays it in mainView's container, from
     * the later of position and startTime (ms), starting at once when autoPlay is set. The loaded
     * player's view holds mainView and, above it, adView (kept hidden: this loader plays no ads).
     * Failures of the load reach error.
     */
    public void play(String domain, String sessionId, String keyName,
            @NonNull FullscreenPlayerContainerView mainView, boolean autoPlay, int position,
            int startTime, int endTime, @NonNull SuccessCallback success,
            @NonNull ErrorCallback error, @NonNull VastAdView adView, boolean hasSubtitle) {
        YvpRequestParams request = new YvpRequestParams(domain, videoId, null, null, debug);
        YvpPlayerParams params = new YvpPlayerParams(null, null, null, keyName, true, width, height,
                YvpPlayerParams.YvpVideoViewType.VIDEO_VIEW_TEXTURE);
        // The content starts at the later of the two positions: position 0 with startTime 5000
        // starts at 5000 ms, and position 12000 with startTime 5000 starts at 12000 ms.
        ContentPlayer content = new ContentPlayer(autoPlay, Math.max(position, startTime));
        // content is also passed in as the PlayerStateListener argument; its on* methods below are
        // where the YVP playback events are handled.
        new VideoPlayerManager(context).requestVideoInfo(request, params, new YvpPlayerListener() {
            @Override
            public void onPlayerReady(@NonNull YvpPlayer player) {
                // attach runs first so the player field is set before the container or the success
                // callback read the player.
                content.attach(player);
                mainView.setPlayer(content);
                success.onSuccess(new LoadedPlayer(content, mainView, adView));
            }

            @Override
            public void onError(@NonNull YvpError yvpError) {
                // The YVP error reaches the caller only as the text of a PlayerException.
                error.onFailure(new Player.PlayerException(yvpError.toString()));
            }
        }, content);
    }

    /** The content player over the video info's player, as the foundation controls follow it. */
    private class ContentPlayer implements Player, PlayerStateListener {
        private final boolean autoPlay;
        private final int startPosition;
        /**
         * A BehaviorSubject hands a new subscriber the latest status at once; it holds none until
         * the first event.
         */
        private final BehaviorSubject<Status> status = BehaviorSubject.create();
        /**
         * Stays -1 until the first onPlaying reports the video's duration.
         */
        private final BehaviorSubject<Integer> duration = BehaviorSubject.createDefault(-1);
        private final PublishSubject<PlayerException> errors = PublishSubject.create();
        /**
         * Null until attach; only getPlaybackInfo checks for that, the other members need attach
         * to have run.
         */
        private YvpPlayer player;

        ContentPlayer(boolean autoPlay, int startPosition) {
            this.autoPlay = autoPlay;
            this.startPosition = startPosition;
        }

        /**
         * Unmute, seek and play run in this order, so with autoPlay playback starts at
         * startPosition with the sound already as requested; a startPosition of 0 skips the seek.
         */
        void attach(YvpPlayer player) {
            this.player = player;
            if (!muted) {
                player.unmute();
            }
            if (startPosition > 0) {
                player.seekTo(startPosition);
            }
            if (autoPlay) {
                player.play();
            }
        }

        @Override
        public View getView() {
            return player.getView();
        }

        @Override
        public Media getContent() {
            return new Media(videoId, player.getVideoUrl(), title, Collections.emptyList(), isLive);
        }

        @Override
        public PlayerInfo getInfo() {
            return new PlayerInfo((int) player.getPlayTime(), (int) player.getVideoDuration(), autoPlay);
        }

        @Override
        public PlaybackInfo getPlaybackInfo() {
            // Reads the play time at each call rather than once, answering -1 while no player is
            // attached.
            return () -> player == null ? -1 : (int) player.getPlayTime();
        }

        @Override
        public Observable<Status> getStatus() {
            return status;
        }

        @Override
        public Observable<Integer> getDurationMillis() {
            return duration;
        }

        @Override
        public Observable<Boolean> canHideControls() {
            // True only while the status is PLAYING; buffering, paused, completed or errored
            // content keeps the controls shown.
            return status.map(s -> s == Status.PLAYING);
        }

        @Override
        public Observable<PlayerException> error() {
            return errors;
        }

        /**
         * The controls' play: a completed content is played again the way its host view does it
         * (it loads it anew).
         */
        @Override
        public void start() {
            // An ended content without controlCallbacks, and any other state, just calls play on
            // the YVP player.
            if (player.getPlayerState() == YvpPlayerState.ENDED && controlCallbacks != null) {
                controlCallbacks.resume();
            } else {
                player.play();
            }
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void seekTo(int timeMillis) {
            player.seekTo(timeMillis);
        }

        /**
         * The Rx stream is updated before the content listener, so subscribers already see the new
         * status when the listener runs.
         */
        private void report(Status s) {
            status.onNext(s);
            if (contentStatusListener != null) {
                contentStatusListener.onPlayerStatusChanged(s);
            }
        }

        @Override
        public void onStateChanged(@NonNull YvpPlayerType type, @NonNull YvpPlayerState state) {
            // The other states are handled through the dedicated callbacks; here only STOPPED
            // matters, and only for live streams.
            if (state == YvpPlayerState.STOPPED && isLive && viewCallbacks != null) {
                viewCallbacks.onStopPlayback();
            }
        }

        @Override
        public void onPlaying(@NonNull YvpPlayerType type) {
            // Duration is pushed again at every start of playing, so subscribers get it once the
            // video is running.
            duration.onNext((int) player.getVideoDuration());
            report(Status.PLAYING);
            if (isLive && viewCallbacks != null) {
                viewCallbacks.onStartPlayback();
            }
        }

        @Override
        public void onBuffering(@NonNull YvpPlayerType type) {
            report(Status.BUFFERING);
        }

        @Override
        public void onPaused(@NonNull YvpPlayerType type) {
            report(Status.PAUSED);
        }

        @Override
        public void onCompleted(@NonNull YvpPlayerType type) {
            report(Status.COMPLETED);
            if (isLive && viewCallbacks != null) {
                viewCallbacks.onStopPlayback();
            }
        }

        @Override
        public void onPlayerError(@NonNull YvpPlayerType type, @NonNull YvpError error) {
            // The exception is emitted before the ERROR status, so an error subscriber hears the
            // cause first.
            errors.onNext(new PlayerException(error.toString()));
            report(Status.ERROR);
        }
    }

    /** The loaded player a host view drives; its view holds the content controls and the ad view. */
    private class LoadedPlayer implements Player2 {
        private final ContentPlayer content;
        private final FrameLayout view;
        private final VastAdView adView;

        LoadedPlayer(ContentPlayer content, FullscreenPlayerContainerView mainView, VastAdView adView) {
            this.content = content;
            this.adView = adView;
            view = new FrameLayout(context);
            // An Android view can have only one parent, so both views leave any earlier container
            // before being added here.
            detach(mainView);
            detach(adView);
            view.addView(mainView);
            // The ad view stays GONE, so getInfo reports no ad unless its visibility is changed
            // elsewhere.
            adView.setVisibility(View.GONE);
            view.addView(adView);
        }

        private void detach(View child) {
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public Player.PlayerInfo getInfo() {
            Player.PlayerInfo info = content.getInfo();
            // Copies the content's position, duration and autoPlay and adds whether the ad view is
            // visible.
            return new Player.PlayerInfo(info.getCurrentPosition(), info.getDuration(), info.isAutoPlay(),
                    adView.getVisibility() == View.VISIBLE);
        }

        /** Readies an ended or stopped content to play from its start position again. */
        @Override
        public void prepare() {
            // Only an ended or stopped content is sought back to its start position; in any other
            // state prepare does nothing.
            YvpPlayerState state = content.player.getPlayerState();
            if (state == YvpPlayerState.ENDED || state == YvpPlayerState.STOPPED) {
                content.player.seekTo(content.startPosition);
            }
        }

        @Override
        public void start() {
            content.player.play();
        }

        @Override
        public void pause() {
            content.pause();
        }

        @Override
        public void stop() {
            // Pausing and seeking back keeps the YVP player alive, so start can play it again from
            // the start position.
            content.player.pause();
            content.player.seekTo(content.startPosition);
        }

        @Override
        public void seekTo(int timeMillis) {
            content.seekTo(timeMillis);
        }

        @Override
        public void mute() {
            content.player.mute();
        }

        @Override
        public void unmute() {
            content.player.unmute();
        }

        @Override
        public void release() {
            // After the YVP player is released, the container drops mainView and adView so they
            // can be attached elsewhere.
            content.player.release();
            view.removeAllViews();
        }
    }
}
