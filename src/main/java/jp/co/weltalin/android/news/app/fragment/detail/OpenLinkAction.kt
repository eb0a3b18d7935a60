/*
 * Callback that opens an ad banner's landing-page URL with UrlOpener bound to the fragment's
 * current activity.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import ads.carousel.AdBannerView
import news.browser.UrlOpener

class OpenLinkAction(private val fragment: ArticleTimeLineFragment) : (AdBannerView, String) -> Unit {

    override fun invoke(banner: AdBannerView, lpUrl: String) {
        UrlOpener(fragment.requireActivity()).openUrl(lpUrl)
    }

}
