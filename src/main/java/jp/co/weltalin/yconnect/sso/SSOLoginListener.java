package jp.co.weltalin.yconnect.sso;

import androidx.annotation.NonNull;

import java.util.EventListener;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.yconnect.core.ult.UltItem;

/**
 * ログインフィーチャー, ログアウトフィーチャーの結果およびイベント用のコールバックリスナー
 */
public interface SSOLoginListener extends EventListener {

    /**
     * ログインが開始されたときに呼び出されます
     */
    void onStartLogin();

    /**
     * ログイン処理が完了したときに呼び出されます
     * @param loginTypeDetail ログイン種別
     */
    void onLoginSuccess(SSOLoginTypeDetail loginTypeDetail);

    /**
     * ログイン処理が完了したときに呼び出されます
     * @param loginTypeDetail ログイン種別
     */
    void onLoginSuccessForWebView(SSOLoginTypeDetail loginTypeDetail, @NonNull String serviceUrl);

    /**
     * ログインに失敗したときに呼び出されます
     * @param loginTypeDetail ログイン種別
     */
    void onLoginFailure(SSOLoginTypeDetail loginTypeDetail);

    /**
     * Cookie発行に成功したときに呼び出されます
     */
    void onIssueCookieSuccess();

    /**
     * Cookie発行に失敗したときに呼び出されます。エラー情報も含みます
     */
    void onIssueCookieFailure(IssueCookieError error);

    /**
     * ブラウザ間連携が完了したときに呼び出されます
     */
    void onBrowserSyncSuccess();

    /**
     * ブラウザ間連携に失敗したときに呼び出されます
     * @param showErrorDialog trueの場合は、此方でエラーの表示をする為、Libでの表示はない
     */
    void onBrowserSyncFailure(boolean showErrorDialog);

    /**
     * ログイン中のユーザを切替完了したときに呼び出されます
     */
    void onSwitchSuccess();

    /**
     * ログイン中のユーザの切替に失敗したときに、エラー情報を含むコールバックを呼び出します
     */
    void onSwitchFailure(SwitchAccountError error);

    /**
     * Yidの選択/削除を完了したときに呼び出されます
     * @param yid 選択/削除対象yid
     * @param isLogout 選択/削除完了後にログインユーザが存在しない場合にtrue
     * @return boolean ユーザー選択を保留にするか
     */
    boolean onSelectYid(String yid, boolean isLogout);

    /**
     * Deeplinkアプリからログイン画面に戻り端末の戻るボタンをタップされたときに呼び出されます
     */
    void onCancelDeepLinkLogin();

    /**
     * ログイン完了した際に、更新すべきv2トークンを全て更新し終えた時に呼び出されます.
     */
    void onFinishedUpdateToV2Token();

    /**
     * クリック時のUlt送信用パラメータを設定できます
     * @param itemName series1
     * @param sec series2
     * @param pageTag series3
     */
    void onUltClickParameter(String itemName, String sec, String pageTag);

    /**
     * イベント発生時のUlt送信用パラメータを設定できます
     * @param effPrefixName effPrefixName (イベント登録用のeff1)
     * @param ultParam イベント時に送信するUltパラメータ
     */
    void onUltEventParameter(String effPrefixName, Map<String, String> ultParam);

    /**
     * ログアウトが完了したときに呼び出されます
     */
    void onLogoutSuccess();

    /**
     * ログアウトに失敗したときに呼び出されます
     */
    void onLogoutFailure();

    /**
     * View送信用UltParameterを設定する
     */
    void onUltViewParameter(Map<String, String> ultParam, List<UltItem> ultItems);

}
