package callback

import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.player.YvpPlayer

/**
 * YVP プレイヤーのコールバック
 */
interface YvpPlayerListener {

    /**
     * プレイヤーが操作可能になったことを通知します。
     * @param player YVP プレイヤー
     */
    abstract fun onPlayerReady(player: YvpPlayer)

    /**
     * エラーを通知します。
     * @param error エラー情報
     */
    abstract fun onError(error: YvpError)
}
