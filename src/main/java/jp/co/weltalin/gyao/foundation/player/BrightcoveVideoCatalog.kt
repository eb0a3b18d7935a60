/*
 * Turns the Brightcove catalog's callback-based video lookup into an RxJava Single that emits a
 * BrightcoveVideo or fails with the reported error.
 */
package jp.co.weltalin.gyao.foundation.player

import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.model.Video
import io.reactivex.Single

class BrightcoveVideoCatalog(accountId: String, policyKey: String) {
  private val catalog = Catalog(EventEmitterImpl(), accountId, policyKey)

  fun findVideoById(videoId: String): Single<BrightcoveVideo> {
    // The lookup starts only on subscription, and each subscriber triggers its own findVideoByID
    // call.
    return Single.create { emitter ->
      catalog.findVideoByID(videoId, object : VideoListener() {
        override fun onVideo(video: Video) {
          // Skips delivery if the subscriber has disposed before the callback arrives.
          if (!emitter.isDisposed) {
            emitter.onSuccess(BrightcoveVideo(video))
          }
        }

        override fun onError(error: String?) {
          if (!emitter.isDisposed) {
            emitter.onError(Throwable(error))
          }
        }
      })
    }
  }
}
