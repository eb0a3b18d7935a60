/*
 * Article summary attached to comment responses: content id, title, media name, creation time as a
 * Unix timestamp, and total comment count. Gson fills it, since it has no setters. The title and
 * media name pass through EntityReferenceDeserializer while they are read.
 */
package jp.co.weltalin.android.news.libs.comment.data;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import jp.co.weltalin.android.news.libs.gson.EntityReferenceDeserializer;

/**
 * コメントに関連する記事のデータ
 */
public class CommentArticleData {
	@SerializedName("content_id")
    private String _mContentId;
	@SerializedName("title")
    @JsonAdapter(EntityReferenceDeserializer.class)
    private String _mTitle;
	@SerializedName("media_name")
    @JsonAdapter(EntityReferenceDeserializer.class)
    private String _mMediaName;
	@SerializedName("create_unixtime")
    private int _mCreateUnixtime;
	@SerializedName("total_comment_count")
    private int _mTotalCommentCount;

	public String getContentId(){
		return _mContentId;
	}

	public int getCreateUnixtime(){
		return _mCreateUnixtime;
	}

	public String getMediaName(){
		return _mMediaName;
	}

	public String getTitle(){
		return _mTitle;
	}

	public int getTotalCommentCount(){
		return _mTotalCommentCount;
	}
}
