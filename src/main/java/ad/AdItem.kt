package ad

/**
 * What an ad row reports when it is tapped (or fails to load). Every event carries the [url] the
 * list opens for it (UrlOpener).
 */
sealed class AdItem {
    abstract val url: String

    /** A link inside the ad (ad mark, carousel card) was tapped. */
    data class UrlClick(override val url: String) : AdItem()

    /** The ad body was tapped; the ad's landing page is opened. */
    data class AdClick(val ad: AdData) : AdItem() {
        override val url: String
            get() = ad.clickUrl()
    }

    /** The ad-choices mark was tapped; its opt-out page is opened. */
    data class AdIdClicked(override val url: String) : AdItem()

    /** A carousel ad failed to load the page at [url]. */
    data class LoadError(override val url: String) : AdItem()
}
