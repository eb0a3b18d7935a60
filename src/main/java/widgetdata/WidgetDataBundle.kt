package widgetdata

import jp.co.weltalin.android.news.libs.newspaper.data.NewspaperWeatherData

/**
 * What the list widget shows: its articles and the weather of the paper edition (null when there
 * is none).
 */
data class WidgetDataBundle(
    val articles: List<TopicItem>,
    val newspaper: NewspaperWeatherData?
)
