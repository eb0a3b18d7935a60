/*
 * Describes one playable movie in the JSON shape the API uses: titles, category, manifest and
 * image URLs, timing values, size, DRM key material and two control flags. Enum-typed constructor
 * arguments are reduced to their int codes for the JSON fields. The getters turn those ints back
 * into enum values through each type's value method. Timing values stay strings; getSuspendTime is
 * the only place one is parsed. empty() builds an instance with no null reference fields.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.DrmType;
import jp.cyrerix.android.alphalibrary.player.commonApi.types.MediaPlayerFlagType;
import jp.cyrerix.android.alphalibrary.player.commonApi.types.PlayChromeCastFlagType;

/**
 * MovieInfoデータ・オブジェクト
 */
public class MovieInfo implements Serializable {
    /**
     * フル体験ID
     */
    @SerializedName("fullStoryId")
    public String fullStoryId;

    /**
     * 作品名
     */
    @SerializedName("titleName")
    public String titleName;

    /**
     * 体験題
     */
    @SerializedName("storyName")
    public String storyName;

    /**
     * カテゴリ
     */
    @SerializedName("category")
    public Category category;

    /**
     * マニフェストURL
     */
    @SerializedName("playUrl")
    public String playUrl;

    /**
     * タイトル画像URL
     */
    @SerializedName("titleImageUrl")
    public TitleImageUrl titleImageUrl;

    /**
     * シーク用イメージURL
     */
    @SerializedName("seekImageUrl")
    public SeekImageUrl seekImageUrl;

    /**
     * 総再生秒
     */
    @SerializedName("playTime")
    public String playTime;

    /**
     * 継続再生用秒
     */
    @SerializedName("suspendTime")
    public String suspendTime;

    /**
     * シーク補正秒数
     */
    @SerializedName("seekCorrectTime")
    public String seekCorrectTime;

    /**
     * 幅
     */
    @SerializedName("width")
    public int width;

    /**
     * 高さ
     */
    @SerializedName("height")
    public int height;

    /**
     * DRMタイプ値
     */
    @SerializedName("drmType")
    public int drmType;

    /**
     * 再認証キー
     */
    @SerializedName("regrantKey")
    public String reGrantKey;

    /**
     * 中断キー
     */
    @SerializedName("suspendKey")
    public String suspendKey;

    /**
     * ライセンスキー
     */
    @SerializedName("licenseKey")
    public String licenseKey;

    /**
     * DRM認証証明書
     */
    @SerializedName("drmAuthTicket")
    public String drmAuthTicket;

    /**
     * DRMのpssh
     */
    @SerializedName("pssh")
    public String pssh;

    /**
     * ライセンス取得URL
     */
    @SerializedName("licenseUrl")
    public String licenseUrl;

    /**
     * 再生端末未設定制御フラグ
     */
    @SerializedName("playChromeCastFlag")
    public int playChromeCastFlag;

    /**
     * 視聴フラグ
     */
    @SerializedName("mediaPlayerFlag")
    public int mediaPlayerFlag;


    /**
     * Every enum argument (drmType, playChromeCastFlag, mediaPlayerFlag) is dereferenced, so null
     * throws NullPointerException. Reference arguments such as category and the image URL objects
     * are stored as given, not copied.
     */
    public MovieInfo(String fullStoryId,
                     String titleName,
                     String storyName,
                     Category category,
                     String playUrl,
                     TitleImageUrl titleImageUrl,
                     SeekImageUrl seekImageUrl,
                     String playTime,
                     String suspendTime,
                     String seekCorrectTime,
                     int width,
                     int height,
                     DrmType drmType,
                     String reGrantKey,
                     String suspendKey,
                     String licenseKey,
                     String drmAuthTicket,
                     String pssh,
                     String licenseUrl,
                     PlayChromeCastFlagType playChromeCastFlag,
                     MediaPlayerFlagType mediaPlayerFlag
    ){
        this.fullStoryId     = fullStoryId;
        this.titleName       = titleName;
        this.storyName       = storyName;
        this.category        = category;
        this.playUrl         = playUrl;
        this.titleImageUrl   = titleImageUrl;
        this.seekImageUrl    = seekImageUrl;
        this.playTime        = playTime;
        this.suspendTime     = suspendTime;
        this.seekCorrectTime = seekCorrectTime;
        this.width           = width;
        this.height          = height;
        // Only the int code is stored; getDrmType converts it back with DrmType.value each time it
        // is called.
        this.drmType         = drmType.drmType;
        this.reGrantKey      = reGrantKey;
        this.suspendKey      = suspendKey;
        this.licenseKey      = licenseKey;
        this.drmAuthTicket   = drmAuthTicket;
        this.pssh            = pssh;
        this.licenseUrl      = licenseUrl;
        // The flag type exposes both playChromeCastFlagValue and playChromeCastFlagString. This
        // field takes the int, whereas KeyIssueRequest sends the string form.
        this.playChromeCastFlag = playChromeCastFlag.playChromeCastFlagValue;
        this.mediaPlayerFlag = mediaPlayerFlag.mediaPlayerFlag;
    }

    /**
     * null回避の空データ作成
     */
    public static MovieInfo empty(){
        // All strings are empty, nested objects come from their own empty() methods, the size is 0
        // by 0 and every enum is UNKNOWN, so no reference field is null.
        return new MovieInfo(
            "",
                    "",
            "",
            Category.empty(),
            "",
            TitleImageUrl.empty(),
            SeekImageUrl.empty(),
            "",
                    "",
                    "",
                    0,
                    0,
                    DrmType.UNKNOWN,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
            PlayChromeCastFlagType.UNKNOWN,
            MediaPlayerFlagType.UNKNOWN
        );
    }

    /**
     * 継続再生秒数
     */
    public long getSuspendTime(){
        // Example: "120" gives 120, and null or "" skips parsing through TextUtils.isEmpty and
        // gives 0. "1.5", " 120" or a value beyond the long range makes Long.valueOf throw
        // NumberFormatException, which also gives 0. A negative string such as "-5" parses and is
        // returned as -5.
        try {
            return !TextUtils.isEmpty(suspendTime) ? Long.valueOf(suspendTime) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the stored int through DrmType.value, so the result follows whatever code the JSON or
     * setDrmType last wrote.
     */
    public DrmType getDrmType(){
        return DrmType.value(drmType);
    }

    public MediaPlayerFlagType getMediaPlayerFlag(){
        return MediaPlayerFlagType.value(mediaPlayerFlag);
    }

    /**
     * Like getDrmType, converts the stored int code back with PlayChromeCastFlagType.value on each
     * call.
     */
    public PlayChromeCastFlagType getPlayChromeCastFlag(){
        return PlayChromeCastFlagType.value(playChromeCastFlag);
    }

    /**
     * Stores only the type's int code; a null type throws NullPointerException.
     */
    public void setDrmType(DrmType type){
        drmType = type.drmType;
    }

    /**
     * Takes a boolean, not the enum. MediaPlayerFlagType.value(flag) picks the matching type, and
     * only its int code is stored.
     */
    public void setMediaPlayerFlag(boolean flag){
        this.mediaPlayerFlag = MediaPlayerFlagType.value(flag).mediaPlayerFlag;
    }
}
