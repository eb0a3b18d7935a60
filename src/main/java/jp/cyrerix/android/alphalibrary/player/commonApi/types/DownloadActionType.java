/*
 * Each constant keeps a fixed int: DONE holds 1 and DELETE holds 2. There is no lookup that maps a
 * code back to its constant.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** ダウンロード操作種別(完了・削除の通知に対応)。downloadAction はAPIに送るコード。 */
public enum DownloadActionType {
    DONE(1),
    DELETE(2);

    public final int downloadAction;

    DownloadActionType(int downloadAction) {
        this.downloadAction = downloadAction;
    }
}
