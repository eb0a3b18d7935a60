package jp.co.weltalin.android.news.v2.repository

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One article the user marked as disliked (table DislikeArticleDto), with when it was marked. */
@Entity
data class DislikeArticleDto(
    @PrimaryKey val contentId: String,
    val accessTime: Long
)
