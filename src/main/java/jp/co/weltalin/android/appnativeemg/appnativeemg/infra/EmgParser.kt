/*
 * Turns a JSON string into an EmergencyInfo with up to three optional sections, read from the EMG,
 * EMG2 and EMG3 objects. transform parses the text once and hands the same JSONObject to each
 * section parser. A missing section or Result object gives null for that section. A malformed
 * section is logged and also gives null, so one bad section does not discard the others. Text that
 * is not a valid JSON object makes transform throw a FORMAT EmgException.
 */
package jp.co.weltalin.android.appnativeemg.appnativeemg.infra

import emergency.EmgData
import emergency.EmergencyInfo
import emergency.EmgImage
import app.provider.Logger2
import app.provider.ServiceProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.weltalin.android.appnativeemg.appnativeemg.exception.EmgException
import org.json.JSONObject

class EmgParser(private val logger: Logger2 = ServiceProvider.getProvider()) :
    Transformer<String, EmergencyInfo> {

    companion object {
        /**
         * One formatter is shared by all instances. Pattern letter X reads an ISO 8601 zone offset
         * such as Z or +09:00 after the seconds. Locale.US keeps parsing the same on every device
         * locale.
         */
        private val dateFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US)
    }

    /**
     * jsonからEMG1のデータを抽出します
     * @param json 取得したデータのjson
     * @return EMG1のデータ
     */
    private fun parseEmg1(json: JSONObject): EmgData.EmgEarthquake? {
        val emg: JSONObject = json.optJSONObject("EMG") ?: return null

        val emg1Result = emg.optJSONObject("Result") ?: return null

        val emg1Earthquake: EmgData.EmgEarthquake? = try {
            // SimpleDateFormat keeps mutable state, so each use of the shared instance locks on
            // it. An unparsable time throws ParseException, which the catch below handles.
            val time: Date = synchronized(dateFormat) {
                dateFormat.parse(emg1Result.getString("ObservationTime"))
            }!!
            val timeInLong = time.time
            val category = emg1Result.getInt("Category")
            val maxSeismicIntensity =
                emg1Result.getString("MaxSeismicIntensity")
            val epicenterAreaName = emg1Result.getString("EpicenterAreaName")
            val urlSmartphone =
                emg1Result.getString("UrlSmartphone")
            val text = emg1Result.getString("Text")

            // テーブルの中から所定の値が入っているオブジェクトを探す
            val imageInfo = emg1Result.optJSONArray("Image")
                ?.let { images ->
                    (0 until images.length())
                        .asSequence()
                        .map { images.getJSONObject(it) }
                        .firstOrNull { it.getString("Area") == "99" }
                }
                ?.let {
                    // Only the first entry whose Area is "99" is converted. A missing Image array
                    // or no matching entry leaves image99 null. An entry lacking Area, or a match
                    // lacking Url, throws and nulls the whole section.
                    EmgImage(area = it.getString("Area"), url = it.getString("Url"))
                }

            EmgData.EmgEarthquake(
                observationTime = timeInLong,
                category = category,
                maxSeismicIntensity = maxSeismicIntensity,
                epicenterAreaName = epicenterAreaName,
                urlSmartphone = urlSmartphone,
                text = text,
                image99 = imageInfo
            )
        } catch (e: Exception) {
            // Missing keys, wrong types and bad times all land here. The error is logged under the
            // class name JSONObject, and this section becomes null instead of failing transform.
            logger.error(json.javaClass.simpleName, e)
            null
        }
        return emg1Earthquake
    }

    /**
     * jsonからEMG2のデータを抽出します
     * @param json 取得したデータのjson
     * @return EMG2のデータ
     */
    private fun parseEmg2(json: JSONObject): EmgData.Emg2Info? {
        val emg: JSONObject = json.optJSONObject("EMG2") ?: return null

        val emg2Result = emg.optJSONObject("Result") ?: return null
        val emg2Info: EmgData.Emg2Info? = try {
            val time: Date = synchronized(dateFormat) {
                dateFormat.parse(emg2Result.getString("RefTime"))
            }!!
            val timeInLong = time.time
            val level = emg2Result.getInt("Level")
            val urlSmartphone =
                emg2Result.getString("UrlSmartphone")
            val text = emg2Result.getString("Text")
            // This is the same lookup as for EMG, but the wanted Area here is "1".
            val imageInfo = emg2Result.optJSONArray("Image")
                ?.let { images ->
                    (0 until images.length())
                        .asSequence()
                        .map { images.getJSONObject(it) }
                        .firstOrNull { it.getString("Area") == "1" }
                }
                ?.let {
                    EmgImage(area = it.getString("Area"), url = it.getString("Url"))
                }

            EmgData.Emg2Info(
                refTime = timeInLong,
                level = level,
                urlSmartphone = urlSmartphone,
                text = text,
                image = imageInfo
            )
        } catch (e: Exception) {
            logger.error(json.javaClass.simpleName, e)
            null
        }
        return emg2Info
    }

    /**
     * jsonからEMG3のデータを抽出します
     * @param json 取得したデータのjson
     * @return EMG3のデータ
     */
    private fun parseEmg3(json: JSONObject): EmgData.Emg3Info? {
        val emg: JSONObject = json.optJSONObject("EMG3") ?: return null

        val emg3Result = emg.optJSONObject("Result") ?: return null

        val emg3Info = try {
            // The string is converted to Long and multiplied by 1000, so "1500" becomes 1500000. A
            // non-numeric value throws NumberFormatException and nulls the section.
            val refTimeInt: Long = emg3Result.getString("ProdRefTime").toLong() * 1000

            val title = emg3Result.getString("Title")
            val heading = emg3Result.getString("Heading")
            // 本文とURLが無い場合があるので
            val article = if (emg3Result.isNull("Article")) {
                ""
            } else {
                emg3Result.getString("Article")
            }
            // isNull is also true when the key is absent, so a missing or JSON-null Url, like
            // Article, becomes an empty string rather than an error.
            val url = if (emg3Result.isNull("Url")) {
                ""
            } else {
                emg3Result.getString("Url")
            }

            EmgData.Emg3Info(
                prodRefTime = refTimeInt,
                title = title,
                heading = heading,
                article = article,
                url = url
            )
        } catch (e: Exception) {
            logger.error(json.javaClass.simpleName, e)
            null
        }

        return emg3Info
    }

    @Throws(EmgException::class)
    override fun transform(input: String): EmergencyInfo {
        try {
            val json = JSONObject(input)
            // Each section parser catches its own errors. A failure here therefore comes from
            // JSONObject(input) rejecting the text, or from the EmergencyInfo constructor.
            return EmergencyInfo(parseEmg1(json), parseEmg2(json), parseEmg3(json))
        } catch (e: Exception) {
            // Every exception caught here gets the FORMAT code, and the full input text is
            // embedded in its message.
            throw EmgException.formatError(input, e)
        }
    }
}
