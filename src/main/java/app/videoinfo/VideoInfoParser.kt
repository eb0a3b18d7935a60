/*
 * Converts the video information response JSON into a YvpVideoInfo. buildVideoInfo takes the first
 * entry of ResultSet.Result and runs six parse steps that each fill instance fields, then passes
 * those fields to the YvpVideoInfo constructor. The basics, thumbnail and Check blocks are
 * required, and a missing key there throws JSONException out of buildVideoInfo. Video URLs, ads
 * and log data are optional and stop quietly at the first bad entry, keeping whatever was already
 * read. The lists are appended to and never cleared, so each parser instance should build one
 * video info.
 */
package app.videoinfo

import androidx.annotation.VisibleForTesting
import jp.co.weltalin.android.yvp.videoinfo.YvpVideoInfo
import jp.co.weltalin.android.yvp.videoinfo.params.YvpRequestParams
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * APIのレスポンスをYvpVideoInfoに変換するクラス
 */
internal class VideoInfoParser {

    /**
     * Stays null until parseBasics runs; it is converted to a String when the result is built.
     */
    private var contentId: Int? = null
    private var title: String? = null
    private var duration: Long = 0
    private var thumbnailUrl: String? = null
    private var thumbnailWidth = 0
    private var thumbnailHeight = 0
    private var logData: YvpVideoInfo.VideoStreamInfo? = null
    /**
     * These three lists only grow during parsing and are passed as they are to the built
     * YvpVideoInfo.
     */
    private var videoUrls: ArrayList<YvpVideoInfo.VideoFileInfo>
    private var ads: ArrayList<YvpVideoInfo.AdInfo>
    private var invalidReasons: ArrayList<Int>

    init {
        videoUrls = ArrayList()
        ads = ArrayList()
        invalidReasons = ArrayList()
    }

    /**
     * レスポンスのJSONからYvpVideoInfoを生成する
     *
     * @param json JSONデータ
     * @return 生成されたYvpVideoInfo
     */
    fun buildVideoInfo(requestParams: YvpRequestParams,
                       json: JSONObject): YvpVideoInfo {
        val rootJson = json.getJSONObject("ResultSet")
        // Only the first result is used; an empty Result array throws JSONException.
        val resultJson = rootJson.getJSONArray("Result").getJSONObject(0)
        // A required step can throw after optional steps have already filled lists, leaving this
        // parser partly filled.
        parseVideoUrls(resultJson)
        parseBasics(resultJson)
        parseAds(resultJson)
        parseThumbnail(resultJson)
        parseLogData(resultJson)
        parseCheck(resultJson)
        return YvpVideoInfo(contentId?.toString(), title, duration, thumbnailUrl, thumbnailWidth, thumbnailHeight, logData, videoUrls, ads, invalidReasons, requestParams)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseCheck(resultJson: JSONObject) {
        // Each nonzero flag adds its own reason, so several can apply: Domestic=1 and Period=2
        // give [REGION_RESTRICTION_DENIED, OUT_OF_TERM], while all zeros give an empty list. A
        // missing flag throws.
        val checkJson = resultJson.getJSONObject("Check")
        if (checkJson.getInt("Domestic") != 0) {
            invalidReasons.add(YvpVideoInfo.InvalidReason.REGION_RESTRICTION_DENIED.value)
        }
        if (checkJson.getInt("Device") != 0) {
            invalidReasons.add(YvpVideoInfo.InvalidReason.DEVICE_DENIED.value)
        }
        if (checkJson.getInt("Status") != 0) {
            invalidReasons.add(YvpVideoInfo.InvalidReason.ACCESS_FORBIDDEN.value)
        }
        if (checkJson.getInt("Period") != 0) {
            invalidReasons.add(YvpVideoInfo.InvalidReason.OUT_OF_TERM.value)
        }
        if (checkJson.getInt("Domain") != 0) {
            invalidReasons.add(YvpVideoInfo.InvalidReason.DOMAIN_DENIED.value)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseLogData(resultJson: JSONObject) {
        try {
            val logDatas = resultJson.getJSONObject("LogDataSet").getJSONArray("LogData")
            for (i in 0 until logDatas.length()) {
                val logData = logDatas.getJSONObject(i)
                // Only the first entry of type dlstlog is kept, because of the break. A malformed
                // entry before it throws and ends the search, leaving logData null.
                if (logData.getString("Type") == "dlstlog") {
                    val token = logData.getString("Token")
                    val project = logData.getString("Project")
                    val dataSet = logData.getString("Dataset")
                    // LinkedHashMap keeps the keys in the order the Data object's iterator returns
                    // them.
                    val dataMap = LinkedHashMap<String, String>()
                    val data = logData.getJSONObject("Data")
                    val keys = data.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = data.getString(key)
                        dataMap.put(key, value)
                    }
                    this.logData = YvpVideoInfo.VideoStreamInfo(token, project, dataSet, dataMap)
                    break
                }
            }
        } catch (e: JSONException) {
            // ログデータを取得できない場合は無視
        }

    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseThumbnail(resultJson: JSONObject) {
        // All three thumbnail keys are required; any missing one throws out of buildVideoInfo.
        val thumbnailJson = resultJson.getJSONObject("Thumbnail")
        thumbnailUrl = thumbnailJson.getString("ThumbnailUrl")
        thumbnailWidth = thumbnailJson.getInt("ThumbnailWidth")
        thumbnailHeight = thumbnailJson.getInt("ThumbnailHeight")
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseAds(resultJson: JSONObject) {
        try {
            val adsJson = resultJson.getJSONObject("AdSet").getJSONArray("Ad")
            // A bad entry ends the loop: with three ads where the second lacks InsertTime, only
            // the first is kept.
            for (i in 0 until adsJson.length()) {
                val adInfo = adsJson.getJSONObject(i)
                val insertPos = adInfo.getString("InsertPos")
                val insertTime = adInfo.getInt("InsertTime")
                val position = adInfo.getString("Position")
                ads.add(YvpVideoInfo.AdInfo(insertPos, insertTime, position))
            }
        } catch (e: JSONException) {
            // 広告情報を取得できない場合は無視
        }

    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseBasics(resultJson: JSONObject) {
        // The key is lowercase "contentid" and must hold an integer; a missing key or a
        // non-integer value throws.
        contentId = resultJson.getInt("contentid")
        title = resultJson.getString("Title")
        duration = resultJson.getLong("Duration")
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseVideoUrls(resultJson: JSONObject) {
        try {
            val videoUrlSet = resultJson.getJSONObject("VideoUrlSet")
            val videoUrlPlate = videoUrlSet.getJSONArray("VideoUrl")
            // As with ads, a bad entry stops the loop, so entries already read are kept and later
            // ones are dropped.
            for (i in 0 until videoUrlPlate.length()) {
                val videoUrl = videoUrlPlate.getJSONObject(i)
                val url = videoUrl.getString("Url")
                val bitrate = videoUrl.getInt("bitrate")
                val delivery = videoUrl.getString("delivery")
                videoUrls.add(YvpVideoInfo.VideoFileInfo(url, bitrate, delivery))
            }
        } catch (e: JSONException) {
            // 動画URLを取得できない場合は無視
        }

    }
}
