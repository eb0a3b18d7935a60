/*
 * Holds one follow-up article decoded by Gson from the detail response, with title and description
 * passed through EntityReferenceDeserializer. It also carries two client-side fields, read state
 * and display position. FollowUpDetailClient fills these after parsing: it looks up read state in
 * ReadArticleTable with getReadId, and numbers only the articles whose isDisplay is true. The
 * image getters reach through the optional image container and return null when it is absent.
 */
package jp.co.weltalin.android.news.libs.followup.data;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import jp.co.weltalin.android.news.libs.base.data.DeepLinkData;
import jp.co.weltalin.android.news.libs.base.data.ImageContainerData;
import jp.co.weltalin.android.news.libs.base.data.ImageData;
import jp.co.weltalin.android.news.libs.gson.EntityReferenceDeserializer;

/**
 * One follow-up article. _mIsRead and _mIndex carry no @SerializedName key, so parsing never fills
 * them; they are set afterwards through setRead and setIndex.
 */
public class FollowUpDetailArticleData {
    @SerializedName(value = "title") @JsonAdapter(EntityReferenceDeserializer.class) private String _mTitle;
    @SerializedName(value = "descriptionText") @JsonAdapter(EntityReferenceDeserializer.class) private String _mDescription;
    /**
     * Holds the int from "attentionType"; isAttention returns this int unchanged rather than a
     * boolean.
     */
    @SerializedName(value = "attentionType") private int _mIsAttention;
    @SerializedName(value = "isDisplay") private boolean _mIsDisplay;
    @SerializedName(value = "image") private ImageContainerData _mImageContainerData;
    @SerializedName(value = "updateTime") private long _mUpdateTime;
    @SerializedName(value = "displayDate") private String _mDisplayDate;
    @SerializedName(value = "isMostRecent") private boolean _mIsMostRecent;
    @SerializedName(value = "wasPushed") private boolean _mWasPushed;
    @SerializedName(value = "url") private String _mUrl;
    @SerializedName(value = "deepLink") private DeepLinkData _mDeepLinkData;
    private boolean _mIsRead;
    /**
     * Stays -1 for any article that never receives a display number, which is each article whose
     * isDisplay is false.
     */
    private int _mIndex = -1;


    @Override
    public String toString() {
        // Starts from Object.toString, which gives the class name and hash, then appends every
        // field, including the two client-side ones.
        return new StringBuilder(super.toString())
                .append("_mTitle: ").append(_mTitle).append(", ")
                .append("_mDescription: ").append(_mDescription).append(", ")
                .append("_mIsAttention: ").append(_mIsAttention).append(", ")
                .append("_mIsDisplay: ").append(_mIsDisplay).append(", ")
                .append("_mImageContainerData: ").append(_mImageContainerData).append(", ")
                .append("_mUpdateTime: ").append(_mUpdateTime).append(", ")
                .append("_mDisplayDate: ").append(_mDisplayDate).append(", ")
                .append("_mIsMostRecent: ").append(_mIsMostRecent).append(", ")
                .append("_mWasPushed: ").append(_mWasPushed).append(", ")
                .append("_mUrl: ").append(_mUrl).append(", ")
                .append("_mDeepLinkData: ").append(_mDeepLinkData).append(", ")
                .append("_mIsRead: ").append(_mIsRead).append(", ")
                .append("_mIndex: ").append(_mIndex)
                .toString();
    }

    /**
     * @return 既読判定用のID
     */
    public String getReadId() {
        // The read ID is the deep link's article id, or null when there is no deep link;
        // FollowUpDetailClient passes this value straight to ReadArticleTable.isRead.
        return _mDeepLinkData != null? _mDeepLinkData.getArticleId(): null;
    }

    public DeepLinkData getDeepLinkData() {
        return _mDeepLinkData;
    }

    public String getDescription() {
        return _mDescription;
    }

    public String getDisplayDate() {
        return _mDisplayDate;
    }

    public ImageContainerData getImageContainerData() {
        return _mImageContainerData;
    }

    public int getIndex() {
        return _mIndex;
    }

    public ImageData getImage() {
        // Square image from the container, or null when the response had no "image" object.
        return _mImageContainerData != null? _mImageContainerData.getSquareImage(): null;
    }

    public ImageData getWideImage() {
        // Same null rule as getImage, but returns the wide variant.
        return _mImageContainerData != null? _mImageContainerData.getWideImage(): null;
    }

    public String getTitle() {
        return _mTitle;
    }

    public long getUpdateTime() {
        return _mUpdateTime;
    }

    public String getUrl() {
        return _mUrl;
    }

    public int isAttention() {
        return _mIsAttention;
    }

    public boolean isDisplay() {
        return _mIsDisplay;
    }

    public boolean isMostRecent() {
        return _mIsMostRecent;
    }

    public boolean isRead() {
        return _mIsRead;
    }

    public boolean isWasPushed() {
        return _mWasPushed;
    }

    /**
     * Called from FollowUpDetailClient.onResponse with the article's position among displayed
     * articles, counted from 0.
     */
    public void setIndex(int _mIndex) {
        this._mIndex = _mIndex;
    }

    /**
     * Set in onResponse for every article in the latest list, displayed or not.
     */
    public void setRead(boolean _mIsRead) {
        this._mIsRead = _mIsRead;
    }
}
