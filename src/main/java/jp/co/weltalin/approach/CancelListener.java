/*
 * Declares the single callback DeferredActivity calls when the invisible step comes back early.
 */
package jp.co.weltalin.approach;

/**
 * Approachの利用途中にキャンセルされた場合に呼ばれるリスナー
 */
public interface CancelListener {
	public void onCancel();
}
