/*
 * Shows an ad video in a child player view whose height follows the video's height-to-width ratio
 * times the available width. loadVideo sets that ratio from the ad and asks PlayerManager to build
 * a player. The player comes back through createListener, which stores it, attaches playerListener
 * and adds it as a child. playerListener turns warning events into onTappedDetailCallback and
 * close events into onTappedPlayerCallback. releasePlayer removes the child and clears the
 * reference, so a later loadVideo can build a new player.
 */
package jp.co.weltalin.android.news.v2.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import jp.co.weltalin.android.ymlv.BasePlayerView
import jp.co.weltalin.android.ymlv.PlayerManager
import app.listener.EventListener2
import app.listener.LoadListener
import model.DetailedItem
import model.ExtendedItem
import model.Item
import model.PlayerConfig
import model.Ad2

/**
 * 広告動画プレイヤーを横幅基準のアスペクト比で表示するview
 */
class AdPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Height divided by width; the default of 1 measures as a square until a video is loaded.
     */
    var aspect = 1f
    /**
     * Set by createListener and cleared by releasePlayer; while non-null, loadVideo does nothing.
     */
    private var playerView: BasePlayerView? = null

    /**
     * Both callbacks do the same work: keep the player, listen to its events and add it as a
     * child.
     */
    private val createListener = object : LoadListener {
        override fun onStart(player: BasePlayerView) {
            playerView = player
            playerView?.setOnPlayerViewListener(playerListener)
            addView(playerView)
        }

        override fun onResult(player: BasePlayerView?, item: ExtendedItem?) {
            playerView = player
            playerView?.setOnPlayerViewListener(playerListener)
            addView(playerView)
        }
    }

    var onTappedPlayerCallback: (Item) -> Unit = {}
    var onTappedDetailCallback: () -> Unit = {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 横幅を基準にアスペクト比を保った高さを返す
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // For a 1920x1080 video the ratio is 0.5625, so a width of 1080 gives 607.5, truncated to
        // 607.
        val height = (width * aspect).toInt()
        val measuredWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val measuredHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        // Every child is forced to exactly the same width and height.
        for (i in 0 until childCount) {
            getChildAt(i).measure(measuredWidthSpec, measuredHeightSpec)
        }
        setMeasuredDimension(measuredWidthSpec, measuredHeightSpec)
    }

    fun loadVideo(data: Ad2?, videoRetainKey: String) {
        // Only one player is held at a time; call releasePlayer before loading another ad.
        if (playerView != null) return
        data?.let {
            // The ratio is set before the player is requested, so the added child is measured with
            // the new height.
            aspect = data.getVideoHeight().toFloat() / data.getVideoWidth()
            this.invalidate()
            val config = PlayerConfig(data.getVideoSource(), videoRetainKey, it)
            // The player is not returned here; it arrives later through createListener.
            PlayerManager.getInstance().playDefault(context, config, createListener)
        }
    }

    fun releasePlayer() {
        playerView?.let {
            removeView(it)
            playerView = null
        }
    }

    private val playerListener = object : EventListener2 {
        override fun onCreate(item: DetailedItem?) {}

        override fun onError(item: DetailedItem?, message: String?) {}

        override fun onWarning(item: DetailedItem?, message: String?) {
            onTappedDetailCallback()
        }

        override fun onMessage(item: DetailedItem?, message: String?) {}

        override fun onResponse(item: DetailedItem?, response: ExtendedItem?) {}

        override fun onAttach(item: DetailedItem?) {}

        override fun onDetach(item: DetailedItem?) {}

        override fun onShow(item: DetailedItem?) {}

        override fun onHide(item: DetailedItem?) {}

        override fun onStop(item: DetailedItem?) {}

        override fun onPause(item: DetailedItem?) {}

        override fun onResume(item: DetailedItem?) {}

        // A close event with a null item is dropped and no callback runs.
        override fun onClose(item: DetailedItem?) {
            item?.let {
                onTappedPlayerCallback(it)
            }
        }

        override fun onDestroy(item: DetailedItem?) {}

        override fun onFinish(item: DetailedItem?) {}
    }
}
