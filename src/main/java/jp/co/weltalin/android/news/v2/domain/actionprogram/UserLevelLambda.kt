/*
 * Passes both user levels and the animation date through unchanged, bundling them into a Triple in
 * argument order.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date

class UserLevelLambda : suspend (UserLevel, UserLevel, Date?) -> Triple<UserLevel, UserLevel, Date?> {

    override suspend operator fun invoke(
            previousUserLevel: UserLevel,
            currentUserLevel: UserLevel,
            animatedDate: Date?
    ) = Triple(previousUserLevel, currentUserLevel, animatedDate)

}
