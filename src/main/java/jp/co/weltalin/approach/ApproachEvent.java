/*
 * Wraps event data as a string map and makes sure the ap_event and ap_price keys exist, so the
 * getters do not see null for keys that were missing from the source map.
 */
package jp.co.weltalin.approach;

import java.util.HashMap;

/**
 * イベントデータを格納するDTOクラスを表す
 */
public class ApproachEvent extends HashMap<String, String> {

    /**
     * Copies the given map; a null map throws NullPointerException in the HashMap copy
     * constructor.
     */
    public ApproachEvent(HashMap<String, String> responseMap) {
        super(responseMap);
        if (responseMap.get("ap_event") == null) {
            put("ap_event", "");
        }
        if (responseMap.get("ap_price") == null) {
            put("ap_price", "");
        }
    }

    /**
     * イベントの価格を取得します。
     * @return イベントの価格
     */
    public int getPrice() {
        // An empty price gives 0; text that is not an integer makes parseInt throw
        // NumberFormatException.
        if (this.get("ap_price").length() == 0) {
            return 0;
        }
        return Integer.parseInt(this.get("ap_price"));
    }

    /**
     * イベントの名前を取得します。
     * @return イベント名
     */
    public String getEventName() {
        return this.get("ap_event");
    }

    /**
     * イベントの名前を設定します。
     * @param eventName イベント名
     */
    public void setEventName(String eventName) {
        this.put("ap_event", eventName);
    }

    /**
     * イベントの価格を設定します。
     * @param price 価格
     */
    public void setPrice(int price) {
        this.put("ap_price", String.valueOf(price));
    }
}
