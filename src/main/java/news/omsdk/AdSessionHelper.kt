package news.omsdk

import ads.carousel.OmSdkUtil
import appcontext.getAppContext
import model.Ad2 as Ad

/**
 * OM SDK AdSession操作ユーティリティ
 */
object AdSessionHelper {
    /**
     * SDKを有効化する
     */
    fun activate() {
        // Callers pass no context; activation always uses the app-wide context from getAppContext.
        OmSdkUtil.activate(getAppContext())
    }

    /**
     * AdSessionを全て終了する
     * @param list 終了させる対象のAdSessionリスト
     */
    fun finish(list:List<Ad>) = OmSdkUtil.finishMeasurement(list)
}
