package jp.co.weltalin.android.news.v2.repository

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One stored missed topic (table MissedTopicsDto). */
@Entity
data class MissedTopicsDto(
    @PrimaryKey val topicsId: String,
    val label: String,
    val title: String,
    val commentCount: Int,
    val publishedTime: String,
    val thumbnailUrl: String,
    val squareThumbnailUrl: String,
    val precis: String
)
