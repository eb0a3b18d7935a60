/*
 * Serializable pair of a log id and a type code; Gson maps each one from either the capitalized or
 * the lowercase JSON key and writes the capitalized one.
 */
package jp.co.weltalin.android.news.libs.join.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsLogData implements Serializable
{
    /** 定義 */
    public static final int LOG_TYPE_OTHER = 0; // その他
    public static final int LOG_TYPE_FLASH = 1; // フラッシュ
    public static final int LOG_TYPE_ZASSHI = 2; // 雑誌
    public static final int LOG_TYPE_ROUPEIRO = 3; // ろうぺいろ
    public static final int LOG_TYPE_VIDEO = 4; // 動画
    public static final int LOG_TYPE_COMMENT = 5; // コメント

    /** ID */
    @SerializedName(value="Id", alternate="id")
    private String _mId;
    
    /** Type */
    @SerializedName(value="Type", alternate="type")
    private int _mType;
    
    /**
     * For id "a1" and type 4 this gives "id: a1, type: 4"; a null id prints as "null".
     */
    @Override
    public String toString(){
        return "id: " + _mId + ", type: " + _mType;
    }
    
    public String getId(){
        return _mId;
    }
    
    /**
     * A type that was never set stays 0, the same value as LOG_TYPE_OTHER.
     */
    public int getType(){
        return _mType;
    }

    public void setId(String value){
        _mId = value;
    }
    
    public void setType(int value){
        _mType = value;
    }
}
