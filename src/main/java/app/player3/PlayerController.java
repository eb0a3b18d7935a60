/*
 * Wraps one ExoPlayer instance for one movie, taking it from construction through DRM setup,
 * media-source preparation, seeking and release. initializePlayer drives the flow. It calls
 * createPlayer first, which builds the track selector, analytics listener and DRM session manager.
 * Then it calls buildMediaSource, whose source builders read the analyticsListener field that
 * createPlayer just set, so that order matters. releasePlayer stores playWhenReady and
 * resumePosition before dropping the player, so a later initializePlayer can rebuild it with the
 * same state. A static bandwidth meter and cookie manager are shared by every controller in the
 * process.
 */
package app.player3;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import app.log.Logger2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.r_2;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;
import java.util.regex.Pattern;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.DrmType;
import jp.cyrerix.android.alphalibrary.player.player.exo.MovieInfoForPlayer;

import k2.j_2;

import n2.g_2;

import y2.h_2;

import z2.f_2;
import z2.x_2;

public class PlayerController {
    /**
     * Static, so every controller shares it; it is passed to the adaptive track selection and to
     * upstream factories created with useBandwidthMeter true.
     */
    private static final h_2 bandwidthMeter  = new h_2();
    private static final CookieManager cookieManager = new CookieManager();

    private Context context;
    private Handler handler;
    // player
    private SimpleExoPlayer player;
    private MovieInfoForPlayer movieInfo;
    private SurfaceView surfaceView;
    /**
     * Set by suspendForReload so that the next initializePlayer builds and prepares a fresh media
     * source.
     */
    private boolean needsReload;
    private DefaultTrackSelector trackSelector;
    private f_2 analyticsListener;
    private r_2.b_2 errorListener;

    private boolean                                         playWhenReady;
    private long                                            resumePosition;
    private DataSource.Factory                              upstreamFactory;

    static {
        // Runs once per class load, before any constructor can install the manager as the default
        // handler.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public PlayerController(@NonNull Context context, @NonNull Handler handler,
                            @NonNull SurfaceView surfaceView,
                            @NonNull MovieInfoForPlayer movieInfo, r_2.b_2 errorListener) {
        this.context = context;
        this.handler = handler;
        this.surfaceView = surfaceView;
        this.movieInfo = movieInfo;
        this.errorListener = errorListener;

        playWhenReady = true;
        resetResumePosition();
        // When shouldResumePlayback is false, resumePosition stays at C.TIME_UNSET, and
        // initializePlayer's positive check skips the resume step.
        if (this.movieInfo.shouldResumePlayback) {
            resumePosition = movieInfo.resumeMs;
        }

        // This factory, which carries the bandwidth meter, is reused by every source that
        // createMediaSource builds.
        upstreamFactory = createUpstreamFactory(true);
        // An existing process-wide handler is left in place, so the shared manager is installed
        // only by the first controller to find none.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
            Logger2.logDebug("Setup DEFAULT_COOKIE_MANAGER.");
        }
    }

    private j_2 createMediaSource(Uri uri, String extension) {
        final int type;
        // An empty extension makes x_2.D(uri) pick the type; otherwise x_2.E gets the extension
        // prefixed with a dot.
        if (TextUtils.isEmpty(extension)) {
            type = x_2.D(uri);
        } else {
            type = x_2.E("." + extension);
        }
        Logger2.logDebug("type: " + type);

        switch (type) {
            case C.TYPE_DASH:
                // The DASH branch also gets a second upstream factory built without the bandwidth
                // meter.
                return new n2.c_2.e_2(new g_2.a_2(upstreamFactory),
                        createUpstreamFactory(false))
                        .a(uri, handler, analyticsListener);
            case C.TYPE_HLS:
                return new o2.j_2.b_2(upstreamFactory)
                        .a(uri, handler, analyticsListener);
            case C.TYPE_OTHER:
                return new k2.h_2.d_2(upstreamFactory)
                        .a(uri, handler, analyticsListener);
            // Any type other than these three aborts source creation with an exception.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private UUID getDrmUuid(DrmType type) {
        // A null type, or an enum value not listed below, yields null, which
        // createDrmSessionManager rejects.
        if (type == null) return null;

        UUID uuid = null;
        switch (type) {
            case PlayReady:
                uuid = C.PLAYREADY_UUID;
                break;
            case WidevineModular:
                uuid = C.WIDEVINE_UUID;
                break;
        }
        return uuid;
    }

    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(
            UUID uuid, String drmLicenseUrl, String[] keyRequestPropertiesArray)
            throws UnsupportedDrmException, IllegalArgumentException {

        // A missing license URL, or an unmapped DRM type, makes createPlayer take its
        // IllegalArgumentException branch.
        if (uuid == null || drmLicenseUrl == null) {
            throw new IllegalArgumentException("Invalid DRM parameters.");
        }

        HttpDataSource.Factory httpDataSourceFactory = createHttpDataSourceFactory(false);
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(drmLicenseUrl, true, httpDataSourceFactory);

        if (keyRequestPropertiesArray != null) {
            // Entries are read as name/value pairs, and a trailing odd entry is ignored; with five
            // entries, i takes 0 and 2, so indices 0 to 3 are used and index 4 is skipped.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }

        // This relies on analyticsListener and handler already being set; createPlayer assigns the
        // listener before calling here.
        return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, handler, analyticsListener);
    }

    public j_2 buildMediaSource() {
        // The extension is taken from the text after the last dot of the final path segment, so
        // ".../video.mpd" gives "mpd".
        String lastPathSegment = Uri.parse(movieInfo.movieUri).getLastPathSegment();
        String[] paths = lastPathSegment.split(Pattern.quote("."));
        String[] fileExts = new String[]{"." + paths[paths.length - 1]};
        Uri[] movieUris = new Uri[]{Uri.parse(movieInfo.movieUri)};
        j_2[] mediaSources = new j_2[movieUris.length];
        for (int i = 0; i < mediaSources.length; i++) {
            mediaSources[i] = createMediaSource(movieUris[i], fileExts[i]);
        }
        // The arrays always hold exactly one URI, so only that one source is returned.
        return mediaSources[0];
    }

    public SimpleExoPlayer createPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // The listener is created before the DRM manager and media sources because both read this
        // field.
        analyticsListener = new f_2(trackSelector);

        try {
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = createDrmSessionManager(
                    getDrmUuid(movieInfo.drmType), movieInfo.licenseUrl, null);

            // A stored key-set ID switches the manager to playback mode with that offline license.
            if (movieInfo.offlineLicenseKeySetId != null &&
                    drmSessionManager instanceof DefaultDrmSessionManager) {
                ((DefaultDrmSessionManager<FrameworkMediaCrypto>) drmSessionManager)
                        .setMode(DefaultDrmSessionManager.MODE_PLAYBACK,
                                movieInfo.offlineLicenseKeySetId);

            }
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                    selectPlayerMode(DataSourceFactories.isOfflineOnly(), false);
            player = ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(context, drmSessionManager, extensionRendererMode),
                    trackSelector
            );

            // log to player
            player.addListener(analyticsListener);
            player.K(analyticsListener);
            player.N(analyticsListener);
            player.L(analyticsListener);

            return player;
        } catch (UnsupportedDrmException e) {
            Logger2.logInfo("UnsupportedDrmException Occurred.");
            ExoPlaybackException error = ExoPlaybackException.createForRenderer(e, 0);
            // The checked DRM exception is wrapped as a renderer error at index 0 so errorListener
            // receives it through the usual player-error path.
            errorListener.onPlayerError(error);
            return null;
        } catch (IllegalArgumentException e) {
            // This failure is also passed to errorListener before returning null.
            Logger2.logInfo("Invalid DRM parameters.");
            errorListener.onPlayerError(ExoPlaybackException.createForRenderer(e, 0));
            return null;
        }
    }

    public void initializePlayer() {
        Logger2.logError("initializePlayer, " + movieInfo.movieUri);
        // An existing player is reused, and its source is rebuilt only when needsReload is set.
        boolean shouldInit = player == null;
        if (shouldInit) {
            player = createPlayer();
            // When creation fails, the error has already gone to errorListener, and the method
            // stops without touching needsReload.
            if (player == null) {
                Logger2.logInfo("ExoPlayer create failed.");
                return;
            }
            player.addListener(errorListener);
            player.setVideoSurfaceView(surfaceView);
            player.k(playWhenReady);
        }

        if (shouldInit || needsReload) {
            j_2 mediaSource = buildMediaSource();
            // Only a positive saved position is passed to player.e, and prepare is then told not
            // to reset the position, so that resume point is kept.
            boolean shouldResume = resumePosition > 0;
            if (shouldResume) {
                player.e(resumePosition);
            }
            player.prepare(mediaSource, !shouldResume, false);

            needsReload = false;
        }
    }

    public void suspendForReload() {
        releasePlayer();
        needsReload = true;
    }

    public void releasePlayer() {
        if (player != null) {
            // The state is captured before release, because the player's values cannot be read
            // once it is released and nulled.
            playWhenReady = player.p();
            saveResumePosition();
            player.release();
            player = null;
            // These are nulled together with the player because createPlayer rebuilds all three.
            trackSelector = null;
            analyticsListener = null;
        }
    }
    public void seekTo(long seekTo) {
        if(player != null) {
            // A negative duration skips the upper clamp; with a duration of 10000, a request of
            // 12000 becomes 10000, and a request of -5 then becomes 0.
            if (player.getDuration() >= 0 && seekTo > player.getDuration()) {
                seekTo = player.getDuration();
            }
            seekTo = (seekTo < 0) ? 0 : seekTo;

            player.e(seekTo);
        }
    }

    public void setPlayWhenReady(boolean b) {
        // The value is kept even without a player, so initializePlayer applies it when a player is
        // next created.
        playWhenReady = b;
        if (player != null) {
            player.k(b);
        }
    }

    private DataSource.Factory createUpstreamFactory(
            boolean useBandwidthMeter) {
        // Passing null instead of the shared meter gives a factory that leaves the bandwidth meter
        // out.
        return DataSourceFactories.createUpstreamFactory(context, useBandwidthMeter ? bandwidthMeter : null);
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(boolean useBandwidthMeter) {
        return DataSourceFactories.createHttpDataSourceFactory(context, useBandwidthMeter ? bandwidthMeter : null);

    }

    private void resetResumePosition() { resumePosition = C.TIME_UNSET; }

    /**
     * Maps the decoder preferences to an extension renderer mode.
     */
    private @DefaultRenderersFactory.ExtensionRendererMode int selectPlayerMode(
            boolean preferExtensionDecoders, boolean playbackNeedsNoSwitchableDecoders) {
        // Example: (false, false) gives OFF, (true, true) gives PREFER, and (true, false) gives
        // ON.
        if (!preferExtensionDecoders) {
            return DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        }
        return playbackNeedsNoSwitchableDecoders
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
    }

    private void saveResumePosition() {
        // When player.g() is true, the current position is stored with negative values raised to
        // 0; otherwise the position is reset to C.TIME_UNSET, so the next initializePlayer skips
        // the resume step.
        resumePosition = player.g()
                ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
    }

    /**
     * Returns null before initializePlayer, after releasePlayer, or when creation failed.
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

}
