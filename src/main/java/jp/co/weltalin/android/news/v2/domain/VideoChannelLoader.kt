/*
 * Declares loading a LiveItem for a VideoChannel as a Single, with an autoPlay flag passed along.
 */
package jp.co.weltalin.android.news.v2.domain

interface VideoChannelLoader {
    fun load(autoPlay: Boolean, channel: VideoChannel): io.reactivex.Single<LiveItem>
}
