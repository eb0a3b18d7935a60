/*
 * Copies the display and launch fields of a DeeplinkMapData into a flat record, adding a direction
 * label and the deeplink URI as a string. It keeps no reference to the map afterwards, and
 * toString is its only way of reading the data back.
 */
package jp.co.weltalin.approach.data;

import android.net.Uri;

/**
 * Deeplinkの遷移先(Direction)情報を保持するクラス。
 */
public class DirectionInfo {
    private String direction;
    private String deepLink;
    private String launch;
    private String name;
    private String identifier;
    private String iconUrl;
    private String storeUrl;
    private String tag;
    private String action;
    private Integer priority;

    /**
     * Deeplinkマップから遷移先のDirection情報を作成する。
     *
     * @param map Deeplinkマップ
     * @param uri Deeplink URI (null可)
     * @param direction 遷移の向き
     */
    public DirectionInfo(DeeplinkMapData map,
                         Uri uri,
                         String direction) {
        this.direction = direction;
        // A null URI leaves deepLink null, which toString prints as 'null'.
        this.deepLink = uri != null ? uri.toString() : null;
        launch = map.getLaunch();
        name = map.getName();
        identifier = map.getIdentifier();
        iconUrl = map.getIconUrl();
        storeUrl = map.getStoreUrl();
        tag = map.getTag();
        action = map.getAction();
        // Boxed from the map's int, so it is never null and priority.toString() in toString cannot
        // fail.
        priority = map.getPriority();
    }

    @Override
    public String toString() {
        return "DirectionInfo{" +
                "mDirection='" + direction + '\'' +
                ", mDeepLink='" + deepLink + '\'' +
                ", mLaunch='" + launch + '\'' +
                ", mName='" + name + '\'' +
                ", mIdentifier='" + identifier + '\'' +
                ", mIconUrl='" + iconUrl + '\'' +
                ", mStoreUrl='" + storeUrl + '\'' +
                ", mTag='" + tag + '\'' +
                ", mAction='" + action + '\'' +
                ", mPriority='" + priority.toString() + '\'' +
                '}';
    }
}
