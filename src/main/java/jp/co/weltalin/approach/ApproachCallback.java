/*
 * Callback pair: onBeforeSend gets direction and log info before a send and returns a boolean, and
 * onError gets failures.
 */
package jp.co.weltalin.approach;

import jp.co.weltalin.approach.data.DirectionInfo;
import jp.co.weltalin.approach.data.LogInfo;
import jp.co.weltalin.approach.exception.ApproachException;

public interface ApproachCallback {
    public boolean onBeforeSend(DirectionInfo directionInfo, LogInfo logInfo);
    public void onError(ApproachException error);
}
