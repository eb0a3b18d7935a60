package jp.co.weltalin.android.news.v2.domain.actionprogram

import io.reactivex.Completable
import java.util.Date

/**
 * Every save, update and delete takes the current date-time from the caller rather than reading a
 * clock, so results follow the given date. Several operations come in two forms with the same
 * arguments: a suspend function and an Rx variant returning Completable. Read
 * achievement is keyed by an article id. Thumbs-up, comment and reaction achievements and level
 * updates take the login state instead.
 */
interface ActionProgramRepository2 {

    /**
     * 一日アニメーション状態を保存します.
     *
     * @param date 現在日時
     */
    suspend fun saveDailyAnimation(date: Date)

    /**
     * 週間アニメーション状態を保存します.
     *
     * @param date 現在日時
     * @param type 表示するアニメーションタイプ
     */
    suspend fun saveWeeklyAnimation(date: Date, type: ActionType)

    /**
     * レベルアップアニメーション状態を保存します.
     *
     * @param date 現在日時
     */
    suspend fun saveLevelChangeAnimation(date: Date)

    /**
     * 既読達成状況を保存します.
     *
     * @param date 現在日時
     * @param readId [ActionType.ReadArticle] を達成した判定する記事
     */
    suspend fun saveReadAchieved(date: Date, readId: String)

    /**
     * 既読達成状況を保存します.
     *
     * @param date 現在日時
     * @param readId [ActionType.ReadArticle] を達成した判定する記事
     */
    fun saveReadAchievedRx(date: Date, readId: String): Completable

    /**
     * コメントいいね達成状況を保存します.
     *
     * @param date 現在日時
     * @param isLogin ログイン状態
     */
    suspend fun saveThumbsUpAchieved(date: Date, isLogin: Boolean)

    /**
     * コメントいいね達成状況を保存します.
     *
     * @param date 現在日時
     * @param isLogin ログイン状態
     */
    fun saveThumbsUpAchievedRx(date: Date, isLogin: Boolean): Completable

    /**
     * コメントする達成状況を保存します.
     *
     * @param date 現在日時
     * @param isLogin ログイン状態
     */
    suspend fun savePostCommentAchieved(date: Date, isLogin: Boolean)

    /**
     * 記事リアクション達成状況を保存します.
     *
     * @param date 現在日時
     * @param isLogin ログイン状態
     */
    suspend fun saveArticleReactionAchieved(date: Date, isLogin: Boolean)

    /**
     * ユーザーレベルを更新.
     *
     * @param date 現在日時
     * @param lastWeeklyAchievement 直前一週間のアクション達成状況
     * @param isLogin ログイン状態
     */
    suspend fun updateUserLevel(
        date: Date,
        lastWeeklyAchievement: ActionProgramWeeklyAchievement,
        isLogin: Boolean
    )

    /**
     * ユーザーレベルを更新.
     *
     * @param date 現在日時
     * @param lastWeeklyAchievement 直前一週間のアクション達成状況
     * @param isLogin ログイン状態
     */
    fun updateUserLevelRx(
        date: Date,
        lastWeeklyAchievement: ActionProgramWeeklyAchievement,
        isLogin: Boolean
    ): Completable

    /**
     * 古いレコードを削除します.
     *
     * @param today 現在日時
     */
    suspend fun deleteOldRecords(today: Date)

    /**
     * 古いレコードを削除します.
     *
     * @param today 現在日時
     */
    fun deleteOldRecordsRx(today: Date): Completable
}
