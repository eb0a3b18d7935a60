/*
 * Supplies a new AdLoader for one fixed ad unit on each invocation.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import jp.co.weltalin.android.news.v2.domain.AdLoader

object YdnAdLoaderProvider : () -> AdLoader {
    override fun invoke(): AdLoader {
        return AdLoader("YOUR_YDN_AD_UNIT_ID")
    }
}
