/*
 * Sends a user token with the PlaybackLogInfo entries to sync, each entry already holding its bit
 * rate as an int code.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.PlaybackLogInfo;

public class DownloadPlaylogSyncRequest implements Serializable {

    /**
     * ユーザーToken
     */
    @SerializedName("userToken")
    public String userToken;

    /**
     * 再生履歴情報リスト
     */
    @SerializedName("playbackLogInfoList")
    @Nullable
    public ArrayList<PlaybackLogInfo> playbackLogInfoList;


    public DownloadPlaylogSyncRequest(String userToken, ArrayList<PlaybackLogInfo> playbackLogInfoList){
        this.userToken = userToken;
        this.playbackLogInfoList = playbackLogInfoList;
    }

}
