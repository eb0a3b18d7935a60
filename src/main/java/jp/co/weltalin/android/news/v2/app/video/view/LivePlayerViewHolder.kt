package jp.co.weltalin.android.news.v2.app.video.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.newslive.model.LiveFullScreenCallback
import jp.co.weltalin.android.news.v2.domain.LivePlayer

/**
 * The live stream row: its title over the stream's web player. The player's full-screen view goes
 * to the full-screen callback; the player pauses while the row is off the window.
 */
class LivePlayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.live_player_title)
    private val player: WebView = view.findViewById(R.id.live_player_web)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.video_live_player, parent, false))

    @SuppressLint("SetJavaScriptEnabled")
    fun bind(live: LivePlayer, fullScreenCallback: LiveFullScreenCallback, onClick: (Any) -> Unit): LivePlayerViewHolder {
        title.text = live.title
        itemView.setOnClickListener { onClick(live) }
        player.settings.javaScriptEnabled = true
        player.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                fullScreenCallback.show(view as? ViewGroup ?: FrameLayout(view.context).apply { addView(view) }, callback)
            }

            override fun onHideCustomView() {
                fullScreenCallback.hide()
            }
        }
        // A rebind of the same stream keeps the page that is playing.
        if (player.url != live.playerUrl) player.loadUrl(live.playerUrl)
        return this
    }

    fun onAttached() = player.onResume()

    fun onDetached() = player.onPause()

    fun release() = player.destroy()
}
