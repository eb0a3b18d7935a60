/*
 * Adapter that shows a mixed feed of articles in three layouts, spacers, a live player, spots,
 * loading rows and errors. submitList diffs the new list against the current one and swaps it in.
 * getItemViewType maps each element's runtime class to an integer code, and onCreateViewHolder
 * builds the matching holder from that code. onBindViewHolder casts the element back to its type
 * and binds it with the click callbacks. The last bound live player holder is kept so it can
 * receive attach and detach events and be released through releaseLiveView.
 */
package jp.co.weltalin.android.news.v2.app.video.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.libs.newslive.model.LiveFullScreenCallback
import jp.co.weltalin.android.news.v2.app.top.viewholder.SpotViewHolder
import jp.co.weltalin.android.news.v2.app.view.PrefectureListDiffCallback
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFirst
import jp.co.weltalin.android.news.v2.app.view.GraySpacerViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.LoadingViewHolder
import jp.co.weltalin.android.news.v2.app.view.ZeroHeightViewHolder
import jp.co.weltalin.android.news.v2.domain.LivePlayer
import jp.co.weltalin.android.news.v2.domain.SpotItem as Spot
import app.home.ArticleItem
import app.home.ArticleNoImageItem
import app.home.ArticleWideItem
import app.home.ErrorItem
import app.home.LoadingItem

class VideoListAdapter(
    context: Context,
    private val onClick: (Any) -> Unit,
    private val onLongClick: (Any) -> Unit,
    private val fullScreenCallback: LiveFullScreenCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list: List<Any> = listOf()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // Last bound live player holder, released by releaseLiveView()
    private var liveView: LivePlayerViewHolder? = null

    fun submitList(items: List<Any>) {
        val old = list
        // The diff compares the old list with the new one before the swap; detectMoves is false,
        // so a moved item is reported as a removal plus an insertion.
        val result = DiffUtil.calculateDiff(PrefectureListDiffCallback(old, items), false)
        // The list must be replaced before dispatching, because the dispatched notifications make
        // RecyclerView read getItemCount and positions from the new list.
        list = items
        result.dispatchUpdatesTo(this)
    }

    // View types: 1 article, 2 wide article, 3 article without image, 4 gray spacer,
    // 5 live player, 6 spot, 7 loading, 8 error, 9 full screen error, 0 zero height
    override fun getItemViewType(position: Int): Int {
        val obj = list[position]
        return when {
            obj is ArticleItem -> 1
            obj is ArticleWideItem -> 2
            obj is ArticleNoImageItem -> 3
            obj is EmptySingletonFirst -> 4
            obj is LivePlayer -> 5
            obj is Spot -> 6
            obj is LoadingItem -> 7
            // The code depends on position: a list of just [ErrorItem] gives 9, the variant built
            // with the true flag, while [ArticleItem, ErrorItem] gives 8 for index 1.
            obj is ErrorItem -> {
                if (position == 0) {
                    9
                } else {
                    8
                }
            }
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val obj = list[position]
        // Each cast relies on the code-to-holder mapping in onCreateViewHolder. Loading, spacer
        // and zero-height holders have no branch, so they are never bound.
        when (holder) {
            is ArticleViewHolder -> {
                holder.bind(obj as ArticleItem, onClick, onLongClick)
            }

            is ArticleWideViewHolder -> {
                holder.bind(obj as ArticleWideItem, onClick, onLongClick)
            }

            is ArticleNoImageViewHolder -> {
                holder.bind(obj as ArticleNoImageItem, onClick, onLongClick)
            }

            is LivePlayerViewHolder -> {
                // Each bind overwrites the field, so only the most recently bound live player is
                // kept.
                liveView = holder.bind(obj as LivePlayer, fullScreenCallback, onClick)
            }

            is SpotViewHolder -> {
                holder.bind(obj as Spot, onClick)
            }

            is ErrorViewHolder -> {
                holder.bind(obj as ErrorItem, onClick)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The order of the branches doesn't matter. Code 0 and any other unlisted code fall
        // through to the zero-height holder.
        return when (viewType) {
            1 -> {
                ArticleViewHolder(inflater, parent)
            }
            5 -> {
                LivePlayerViewHolder(inflater, parent)
            }
            2 -> {
                ArticleWideViewHolder(inflater, parent)
            }
            3 -> {
                ArticleNoImageViewHolder(inflater, parent)
            }
            6 -> {
                SpotViewHolder(inflater, parent)
            }
            8 -> {
                ErrorViewHolder(inflater, parent)
            }
            9 -> {
                ErrorViewHolder(inflater, parent, true)
            }
            7 -> {
                LoadingViewHolder(
                    inflater.inflate(LoadingViewHolder.layoutId, parent, false)
                )
            }

            4 -> {
                GraySpacerViewHolder(
                    inflater.inflate(
                        GraySpacerViewHolder.getLayout(), parent, false
                    )
                )
            }
            else -> {
                ZeroHeightViewHolder(
                    inflater.inflate(
                        ZeroHeightViewHolder.getLayout(), parent, false
                    )
                )
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only live player holders react to attachment; other holder types are ignored.
        when (holder) {
            is LivePlayerViewHolder -> holder.onAttached()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Mirrors the attach hook so the live player holder is told when it leaves the window.
        when (holder) {
            is LivePlayerViewHolder -> holder.onDetached()
        }
    }

    fun releaseLiveView(): Unit? {
        // Returns null when no live player has been bound yet; otherwise it returns the result of
        // release. The field is not cleared here.
        return liveView?.release()
    }

    override fun getItemCount(): Int {
        // This is the size of the list most recently set by submitList.
        return list.size
    }
}
