/*
 * Sends an Adjust event for the event's token, plus a second event for uuToken when one is set;
 * nothing is tracked when the senior product check passes.
 */
package jp.co.weltalin.android.news.v2.domain

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import config.ConfigProvider
import product.isSeniorProduct

/**
 * Adjust計測を行うAdjustServiceの実装.
 */
class AdjustServiceImpl : AdjustService {
    override fun trackEvent(event: AdjustService.Event) {
        if (isSeniorProduct(ConfigProvider())) return

        Adjust.trackEvent(AdjustEvent(event.token))
        event.uuToken?.let { Adjust.trackEvent(AdjustEvent(it)) }
    }
}
