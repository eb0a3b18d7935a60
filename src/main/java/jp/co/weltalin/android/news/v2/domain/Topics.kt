/*
 * Holds one news topic's display data and derives list-cell decisions from it: which time and
 * contents labels to show, whether to show comment counts, whether the wide layout applies, and
 * read state. Most derived flags are recomputed from constructor values on each access.
 * isCommentBuzzing instead reads an integer resource once through the global app context and
 * caches it. isRead builds a new ReadHistory over the given repository on every call.
 */
package jp.co.weltalin.android.news.v2.domain

import androidx.annotation.DrawableRes
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.repository.DefaultReadRecordRepository
import tracking.TrackingParams

data class Topics(
    val isExtra: Boolean,
    val topicsTitle: String,
    val articleTitle: String,
    val createTime: Int,
    val displayDate: String,
    val category: String,
    val commentatorProfileImageUrl1: String,
    val commentatorProfileImageUrl2: String,
    val commentatorProfileImageUrl3: String,
    val isLive: Boolean,
    val isNew: Boolean,
    val isOriginal: Boolean,
    val isCommentatorComment: Boolean,
    val priority: Int,
    val image: ImageData,
    val wideImage: ImageData,
    val hdImage: ImageData,
    val imageCopyright: String,
    val shareUrl: String,
    val id: String,
    val mediaId: String,
    val commentCount: Int,
    val description: String,
    val detailLinkText: String,
    val detailLinkUrl: String,
    val photoLinkUrl: String,
    val photoLinkType: PhotoLinkType,
    val ualParams: TrackingParams,
    val snsModule: TopicsDetail.SnsModule,
    val authorName: String,
    val customParams: HashMap<String, String>,
) {
    val shouldShowCommentCount: Boolean
        get() = commentCount > 0

    // Threshold comes from an integer resource
    val isCommentBuzzing: Boolean by lazy {
        // Needs AppContextHolder to hold a context by first access; if the resource held 10, a
        // commentCount of 10 gives true and 9 gives false.
        commentCount >= AppContextHolder.getContext().resources.getInteger(2131361803)
    }

    /**
     * Flags are checked in order extra, live, new, so a topic that is both live and new gets the
     * live label; 0 means no label.
     */
    fun getTimeLabelResource(): Int = when {
        isExtra -> 2131231038
        isLive -> 2131231039
        isNew -> 2131231040
        else -> 0
    }

    /**
     * Original wins over commentator when both flags are set.
     */
    fun getContentsLabelType(): ContentsLabelType = when {
        isOriginal -> ContentsLabelType.ORIGINAL
        isCommentatorComment -> ContentsLabelType.COMMENTATOR
        else -> ContentsLabelType.NONE
    }

    /**
     * Only priority-1 topics whose wide image URL is neither null nor empty qualify.
     */
    val canWideTopics: Boolean
        get() = priority == 1 && !wideImage.url.isNullOrEmpty()

    /**
     * JvmOverloads lets Java callers omit the repository and get DefaultReadRecordRepository.
     */
    @JvmOverloads
    fun isRead(repository: ReadRecordRepository = DefaultReadRecordRepository()): Boolean = ReadHistory(repository = repository).isRead(id)

    val hasComment: Boolean
        get() = commentCount > 0

    enum class ContentsLabelType {
        ORIGINAL,
        COMMENTATOR,
        NONE,
    }

    /**
     * Each link kind carries the drawable used as its list icon.
     */
    enum class PhotoLinkType(@DrawableRes val icon: Int) {
        PHOTO(R.drawable.ic_v2_list_icon_photo),
        VIDEO(R.drawable.ic_v2_list_icon_video),
    }
}
