package jp.co.weltalin.gyao.foundation.player

import io.reactivex.rxjava3.functions.Function as i_2

internal object CompletedStatusMapper : i_2<Boolean, Player.Status> {
    override fun apply(completed: Boolean): Player.Status {
        // The input is never read, so false or null still yield COMPLETED.
        return Player.Status.COMPLETED
    }

}
