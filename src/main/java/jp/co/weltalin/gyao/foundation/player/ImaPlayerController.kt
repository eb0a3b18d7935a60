/*
 * Plays ads through the Player2 ads manager, while the video itself runs in an ExoPlayer that a
 * factory installed on the ad player builds. Status and error streams follow whichever player the
 * ad player currently exposes. Local subjects add events from the ads manager: SKIPPED becomes
 * COMPLETED, and ad errors become Exception values. A start() issued before LOADED is held until
 * LOADED arrives. attachPlayerView has to run before player() emits, because the subscription in
 * init writes to the lateinit playerView.
 */
package jp.co.weltalin.gyao.foundation.player

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import ads.sdk.player.Player2
import ads.sdk.player.PlayerFactory
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import jp.co.weltalin.gyao.foundation.ad.AdContainer
import jp.co.weltalin.gyao.foundation.value.Media
import jp.co.weltalin.gyao.foundation.value.Vast
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Player Controller for IMA
 */
class ImaPlayerController(
        private val context: Context,
        private val adsManager: Player2,
        private val videoAdPlayer: ImaVideoAdPlayer,
        private val containerView: AdContainer
) : PlayerController {
    override val vastAd: Vast.Ad? = null
    override val viewOptions = AdItemView.AdItemState(true)
    override val loggerList: List<Any> = listOf()
    override val view: FrameLayout = FrameLayout(context)
    lateinit var playerView: AdItemView
        private set
    private val completed: PublishSubject<Player.Status> = PublishSubject.create()
    /**
     * Because of switchMap, only the newest player's statuses are forwarded. COMPLETED is split
     * out and delivered on the main-thread scheduler, and the completed subject adds the
     * completion produced by SKIPPED.
     */
    override val status: Observable<Player.Status> = Observable.merge(
            videoAdPlayer.player().switchMap { it.status }.filter { it != Player.Status.COMPLETED },
            // Content completion is re-emitted slightly later on the scheduler thread
            videoAdPlayer
                    .player()
                    .switchMap { it.status }
                    .filter { it == Player.Status.COMPLETED }
                    .delay(1L, TimeUnit.MICROSECONDS, AndroidSchedulers.mainThread()),
            completed
    )

    private val errorSubject: PublishSubject<Player.PlayerException> = PublishSubject.create()
    /**
     * Errors from the current player are merged with ad-manager errors that arrive through
     * errorSubject.
     */
    override fun error(): Observable<Player.PlayerException> =
            Observable.merge(videoAdPlayer.player().switchMap { it.error() }, errorSubject)
    override val info: Player.PlayerInfo
    override fun seekTo(timeMillis: Int) {}

    override val taskList: List<PlayerTask> = listOf()
    private val disposables = CompositeDisposable()
    /**
     * Set only by the LOADED event and never cleared.
     */
    private var prepared = false
    /**
     * Records a start() made before LOADED, so the LOADED handler can start the ads manager.
     */
    private var shouldStartAfterPrepared = false
    /**
     * Set by a PAUSED status and cleared only after a later PLAYING status has triggered start().
     */
    private var isPaused = false

    init {
        val currentPlayer = videoAdPlayer.currentPlayer
        // Read once at construction. If no player exists yet, a default PlayerInfo is used.
        info = currentPlayer?.info ?: Player.PlayerInfo()
        disposables += videoAdPlayer.player().subscribe { player ->
            playerView.setPlayer(player)
        }

        videoAdPlayer.player().switchMap { it.status }.also { stream ->
            disposables += stream
                    .filter { status -> status == Player.Status.PLAYING && isPaused }
                    .subscribe {
                        // isPaused is still true here, so start() calls adsManager.resume() rather
                        // than start(); the flag is cleared afterwards.
                        start()
                        isPaused = false
                    }
            disposables += stream.filter { status -> status == Player.Status.PAUSED }
                    .subscribe { isPaused = true }
        }

        // Every player the ad player creates gets a Media built from callback.url. Its view stacks
        // containerView above the ExoPlayer's own view, since containerView is added second.
        videoAdPlayer.setPlayerFactory { callback, _ ->
            object : ExoPlayer(
                    context,
                    Media("", callback.url, "", listOf(), false),
                    Player.PlayerInfo(),
                    true
            ) {
                override fun createView(): View {
                    return FrameLayout(context).apply {
                        addView(super.createView())
                        addView(containerView)
                    }
                }
            }.also {
                it.setVolume(0.5f)
            }
        }
        adsManager.addAdEventListener(object : AdEvent.AdEventListener {
            override fun onAdEvent(event: AdEvent) {
                // An event with a null type is ignored.
                when (event.getType() ?: return) {
                    AdEvent.AdEventType.LOADED -> {
                        prepared = true
                        if (shouldStartAfterPrepared) {
                            adsManager.start()
                        }
                    }
                    AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                        // The ads manager is destroyed and the container reset once every ad has
                        // finished.
                        adsManager.destroy()
                        containerView.reset()
                    }
                    AdEvent.AdEventType.SKIPPED -> {
                        completed.onNext(Player.Status.COMPLETED)
                    }
                    else -> {
                    }
                }
            }
        })
        adsManager.addAdErrorListener(object : AdErrorEvent.AdErrorListener {
            override fun onAdError(adErrorEvent: AdErrorEvent) {
                errorSubject.onNext(Exception(adErrorEvent.error))
            }
        })
    }

    override fun applyAdSettings() {
        val volumeController = PlayerFactory.getInstance().createVolumeController()
        // The volume is set on the controller before it is handed to adsManager.init.
        volumeController.setVolume(400)
        adsManager.init(volumeController)
    }

    override fun attachPlayerView(
            adPlayerView: AdItemView
    ) {
        // Only a VastAdView is attached to the container's target; every view is still added to
        // view.
        if (adPlayerView is VastAdView) {
            adPlayerView.attach(containerView.getTarget())
        }
        playerView = adPlayerView
        view.addView(playerView)
    }

    override fun release() {
        // Teardown order: detach the VAST view, clear the child views, stop all subscriptions,
        // then destroy the ads manager.
        if (playerView is VastAdView) {
            (playerView as VastAdView).detach()
        }
        view.removeAllViews()
        disposables.dispose()
        adsManager.destroy()
    }

    override fun start() {
        // Before LOADED, nothing is sent to the ads manager and the request is only remembered.
        if (!prepared) {
            shouldStartAfterPrepared = true
        } else {
            // A paused ad is resumed instead of being started again
            if (isPaused) {
                adsManager.resume()
            } else {
                adsManager.start()
            }
        }
    }

    /**
     * Does not set isPaused; that flag follows the PAUSED status from the player.
     */
    override fun pause() = adsManager.pause()

    override fun stopContent() {
        // Does nothing when the ad player has no current player.
        videoAdPlayer.currentPlayer?.stopContent()
    }

    override fun resumeContent() {
        videoAdPlayer.currentPlayer?.resumeContent()
    }

    override fun pauseAds() = adsManager.pause()

    /**
     * Wraps the IMA ad error so it can be emitted on the error stream.
     */
    class Exception(throwable: Throwable) : Player.PlayerException(throwable)
}
