/*
 * Callback pair: onResult gets a deeplink id and timestamp, and onError gets an exception.
 */
package jp.co.weltalin.approach;

public interface ApproachSimpleCallback {
    public void onResult(String deeplinkId, String timestamp);
    public void onError(Exception error);
}
