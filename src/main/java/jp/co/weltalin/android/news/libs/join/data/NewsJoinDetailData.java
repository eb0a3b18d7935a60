/*
 * Serializable holder for the detail of a joined news article, with a plain getter and setter for
 * each field. Some getters hide missing values: the comment flag reads as false, the log and share
 * objects as new empty instances, and the two Shannon fields as empty strings. Every other getter
 * can return null.
 */
package jp.co.weltalin.android.news.libs.join.data;

import androidx.annotation.NonNull;

import java.io.Serializable;

import jp.co.weltalin.android.news.libs.base.data.ShareData;

public class NewsJoinDetailData implements Serializable
{
    /** ID */
    private String _mArticleId;
    
    /** 本文 */
    private String _mBody;
    
    /** CP ID */
    private String _mCpId;
    
    /** CP名 */
    private String _mCpName;
    
    /** コメントの有無 */
    private Boolean _mHasComment;
    
    /** 解析Log */
    private NewsLogData _mLog;
    
    /** Service */
    private String _mService;
    
    /** サービスコード */
    private String _mServiceCode;

    private String _mShannonContentId;
    
    private String _mShannonContentType;
    
    /** 共有 */
    private ShareData _mShare;
    
    /** SubCategory */
    private String _mSubCategory;
    
    /** タイトル */
    private String _mTitle;
    
    /** TopicCategory */
    private String _mTopicCategory;
    
    public String getArticleId(){
        return _mArticleId;
    }
    
    public String getBody(){
        return _mBody;
    }
    
    public String getCpId(){
        return _mCpId;
    }
    
    public String getCpName(){
        return _mCpName;
    }
    
    public Boolean getHasComment(){
        // Null becomes false, so callers can unbox the result without checking for null.
        return _mHasComment != null ? _mHasComment : false;
    }
    
    @NonNull
    public NewsLogData getLog(){
        // The fallback is built anew and never stored, so changes made to it are lost and the next
        // call gets another empty object; set one with setLog to keep changes.
        return _mLog == null ? new NewsLogData() : _mLog;
    }
    
    public String getService(){
        return _mService;
    }
    
    public String getServiceCode(){
        return _mServiceCode;
    }

    public String getShannonContentId(){
        // Null becomes "", so callers can concatenate or compare the result without checking for
        // null.
        return _mShannonContentId == null ? "" : _mShannonContentId;
    }

    public String getShannonContentType(){
        // Same as getShannonContentId: setShannonContentType(null) reads back as "".
        return _mShannonContentType == null ? "" : _mShannonContentType;
    }

    @NonNull
    public ShareData getShare(){
        // Same as getLog: a missing share yields a new ShareData that is not kept in the field.
        return _mShare == null ? new ShareData() : _mShare;
    }

    public String getSubCategory(){
        return _mSubCategory;
    }
    
    public String getTitle(){
        return _mTitle;
    }
    
    public String getTopicCategory(){
        return _mTopicCategory;
    }

    public void setArticleId(String value){
        _mArticleId = value;
    }

    public void setBody(String value){
        _mBody = value;
    }
    
    public void setCpId(String value){
        _mCpId = value;
    }
    
    public void setCpName(String value){
        _mCpName = value;
    }
    
    public void setHasComment(Boolean value){
        // Null is allowed here and reads back through getHasComment as false.
        _mHasComment = value;
    }
    
    public void setLog(NewsLogData value){
        _mLog = value;
    }
    
    public void setService(String value){
        _mService = value;
    }
    
    public void setServiceCode(String value){
        _mServiceCode = value;
    }
    
    public void setShannonContentId(String value){
        _mShannonContentId = value;
    }

    public void setShannonContentType(String value){
        _mShannonContentType = value;
    }

    public void setShare(ShareData value){
        _mShare = value;
    }
    
    public void setSubCategory(String value){
        _mSubCategory = value;
    }

    public void setTitle(String value){
        _mTitle = value;
    }

    public void setTopicCategory(String value){
        _mTopicCategory = value;
    }
}
