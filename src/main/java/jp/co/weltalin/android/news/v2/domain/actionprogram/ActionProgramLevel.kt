package jp.co.weltalin.android.news.v2.domain.actionprogram

/**
 * ユーザーレベル (1〜3).
 *
 * A week scores one point per day with all four actions done plus one per weekly goal met
 * (0 to 11). weeklyRewardGoal is the number of days an action must be done in a week for its weekly
 * goal; levelUpCount / levelDownCount are the week scores at which the level moves. These numbers
 * are this implementation's choice; no other part of the app fixes them.
 */
sealed class ActionProgramLevel(
    val value: Int,
    val weeklyRewardGoal: Int,
    private val levelUpCount: Int?,
    private val levelDownCount: Int?,
) {
    object DefaultLevel : ActionProgramLevel(value = 1, weeklyRewardGoal = 3, levelUpCount = 5, levelDownCount = null)

    object LevelTwo : ActionProgramLevel(value = 2, weeklyRewardGoal = 4, levelUpCount = 7, levelDownCount = 3)

    object LevelThree : ActionProgramLevel(value = 3, weeklyRewardGoal = 5, levelUpCount = null, levelDownCount = 5)

    /** achievementCount がこのレベルの昇格点に届いたか. 最上位レベルは常に false. */
    fun canLevelUp(achievementCount: Int): Boolean = levelUpCount?.let { achievementCount >= it } ?: false

    /** achievementCount がこのレベルの降格点を下回ったか. 最下位レベルは常に false. */
    fun canLevelDown(achievementCount: Int): Boolean = levelDownCount?.let { achievementCount < it } ?: false

    /** 一つ上のレベルの値 (最上位ならそのまま) */
    fun toUp(): Int = minOf(value + 1, MAX_VALUE)

    /** 一つ下のレベルの値 (最下位ならそのまま) */
    fun toDown(): Int = maxOf(value - 1, MIN_VALUE)

    companion object {
        private const val MIN_VALUE = 1
        private const val MAX_VALUE = 3

        /** [value] のレベル. 範囲外の値は [DefaultLevel]. */
        fun from(value: Int): ActionProgramLevel =
            when (value) {
                LevelTwo.value -> LevelTwo
                LevelThree.value -> LevelThree
                else -> DefaultLevel
            }
    }
}
