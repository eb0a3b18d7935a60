/*
 * Looks up a shared ID token, first from local storage and otherwise by binding to
 * SharedDataService in every package from PackageUtil and asking each for its SharedData. fetch
 * posts a 10-second timeout, binds the services and counts the binds that succeed in pendingCount.
 * Each SharedDataConnection reports into fields shared by the whole fetcher (fetchedData,
 * collectedData, pendingCount, mode), and the answer is picked by mode. Every exit path ends in
 * complete, which unbinds, saves any token found, cancels the timeout and calls the callback. The
 * finished flag, checked in completeOnce and timeoutTask, keeps a second completion from running
 * the body again.
 */
package app.sharing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.ult.UltLogger;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;

import session.SharedDataHelper;

import jp.co.weltalin.yconnect.core.util.PackageUtil;
import jp.co.weltalin.yconnect.core.util.YLog;

public class SharedDataFetcher {

    private String tag = SharedDataFetcher.class.getSimpleName();

    // バインドしたコネクター
    private List<SharedDataConnection> connections;

    // コンテキスト
    private Context context;

    // 保持した未処理サービスの数
    private int pendingCount;

    // シェアIDトークンを取得する時のモード
    private int mode;

    // ハンドラー
    private Handler handler;

    // データ保存ヘルパー
    private SharedDataHelper sharedDataHelper;

    // シェアIDトークンデータ
    private SharedData fetchedData;

    // 集められたシェアIDトークンデータ
    private SharedData collectedData;

    // 処理完了に達したか否か
    private boolean finished;

    // コールバック
    private SharedDataCallback callback;

    // 解析ログ収集クライアント
    private UltLogger ultLogger;

    public SharedDataFetcher(Context context) {
        this.context = context;
        this.sharedDataHelper = SharedDataHelper.getInstance();
        this.ultLogger = new UltLogger(context, YJLoginManager.getInstance().getClientId());
    }

    /**
     * 処理完了後の終了処理.
     *
     * @param sharedData 返却利用するシェアIDトークン
     */
    private synchronized void complete(SharedData sharedData) {

        // サービスをアンバインド
        if (this.context != null && this.connections != null) {
            // Unbinds every stored connection, including those whose bindService returned false;
            // each failure is caught so the others are still unbound, and one error event is
            // logged after the loop.
            boolean flgErr = false;
            for (SharedDataConnection connection : this.connections) {
                try {
                    this.context.unbindService(connection);
                } catch (Exception e) {
                    YLog.debug(tag, "Unknown unbindService error.");
                    YLog.debug(tag, e.getMessage());
                    flgErr = true;
                }
            }
            if (flgErr) {
                this.ultLogger.logError("get_shared", "unbind_service_error");
            }
        }

        // 取得したデータを保存
        if (this.context != null && sharedData != null && !TextUtils.isEmpty(sharedData.getSharedIdToken())) {
            // Saves the shared ID token as the access token only when it is non-empty; the refresh
            // token is passed on only when it is non-empty too.
            this.sharedDataHelper.saveAccessToken(this.context, sharedData.getSharedIdToken());
            if (!TextUtils.isEmpty(sharedData.getRefreshToken())) {
                this.sharedDataHelper.saveRefreshToken(this.context, sharedData.getRefreshToken());
            }
        }

        // 処理タイムアウト処理を削除
        if (this.handler != null) {
            // Removing the pending timeout stops timeoutTask from running after a normal finish.
            this.handler.removeCallbacks(this.timeoutTask);
        }

        // コールバック処理
        if (this.callback != null) {
            this.callback.onSharedDataFetched(sharedData);
        }

        // リソースを解放
        this.handler = null;
        this.callback = null;
        this.context = null;
    }

    /**
     * ログインして取得できたシェアIDトークンデータを返却.
     *
     * @return シェアIDトークンデータ
     */
    private SharedData buildSharedData() {
        // A non-empty stored shared token means the app is already authorized; the data is then
        // built from stored values, and device ID becomes "" when none is stored. Returning null
        // sends fetch on to bind the services.
        String token = sharedDataHelper.getSharedToken(context);
        if (!TextUtils.isEmpty(token)) {
            SharedData data = new SharedData(sharedDataHelper.getUserId(context), token, "", "");
            data.setClientId(sharedDataHelper.getClientId(context));
            data.setDeviceId(sharedDataHelper.getDeviceId(context) == null ? "" : sharedDataHelper.getDeviceId(context).toString());
            return data;

        }
        return null;
    }

    /**
     * 処理後の終了処理.
     * 同じインスタンスで終了処理が2回以上実行されないようにする。
     *
     * @param sharedData 返却利用するシェアIDトークン
     */
    private synchronized void completeOnce(SharedData sharedData) {
        // Both this method and complete are synchronized, so the check and set of finished and the
        // completion run as one step per caller.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.complete(sharedData);
    }

    /**
     * シェアIDトークン取得開始.
     *
     * @param callback 処理完了後のコールバック
     * @param mode     0 : 他のアプリのシェアIDトークンの共有;<br>
     *                 2 : イントールしたアプリのシェアIDトークンを集める。
     */
    public void fetch(SharedDataCallback callback, int mode) {

        this.callback = callback;

        // new Handler() attaches to the calling thread's Looper, so fetch needs a thread that has
        // one. The timeout is 10000 ms, or 10 seconds.
        this.handler = new Handler();
        this.handler.postDelayed(this.timeoutTask, 10000);

        this.mode = mode;

        boolean flgErr = false;
        // Reset here so that finished and pendingCount reflect only this call.
        this.finished = false;
        this.pendingCount = 0;

        // 授権済かどうかをチェック
        SharedData sd = this.buildSharedData();
        // Completes at once without binding anything; complete also removes the timeout posted
        // above.
        if (sd != null) {
            this.complete(sd);
            return;
        }

        // 各アプリに向けてサービスをバインド
        List<String> packages = PackageUtil.getPackageList(this.context);
        this.connections = new ArrayList<>();
        for (String pkg : packages) {
            try {
                SharedDataConnection connection = new SharedDataConnection(this);
                Intent intent = new Intent(SharedDataService.class.getName());
                intent.setClassName(pkg, SharedDataService.class.getName());
                if (this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    ++this.pendingCount;
                }
                // Kept even when bindService returned false so that complete can unbind it; if
                // bindService throws, the connection is not added.
                this.connections.add(connection);
            } catch (Exception e) {
                YLog.debug(tag, "Unknown bindService error.");
                YLog.debug(tag, e.getMessage());
                flgErr = true;
            }
        }
        if (flgErr) {
            this.ultLogger.logError("get_shared", "bind_service_error");
        }

        // サービスを一つもバインドできなかった場合
        if (this.pendingCount == 0) {
            YLog.warn(tag, "bind service error.");
            this.complete(null);
        }
    }

    /**
     * モード0のシェアIDトークンを取得する.
     *
     * @param callback コールバック
     */
    public void fetchDefault(SharedDataCallback callback) {
        this.fetch(callback, 0);
    }

    /**
     * タイムアウト処理.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Sets finished itself, so a normal finish after the timeout is skipped by
            // completeOnce, and a timeout after a finish does nothing.
            if (!finished) {
                finished = true;
                YLog.debug(tag, "GetSharedData is timeout.");
                complete(null);
            }
        }
    };

    /**
     * サービスコネクター.
     */
    private class SharedDataConnection implements ServiceConnection {

        // オーナー
        private SharedDataFetcher owner;

        // サービス
        private ISharedDataService service;

        // コンストラクター
        SharedDataConnection(SharedDataFetcher owner) {
            this.owner = owner;
            // Every new connection clears fetchedData and swaps in an empty collectedData; both
            // belong to the outer fetcher and are shared by all connections, so the collection
            // restarts with each connection made in the bind loop.
            SharedDataFetcher.this.fetchedData = null;
            SharedDataFetcher.this.collectedData = new SharedData("", "", "", "");
        }

        /**
         * シェアIDトークン取得完了後の処理.
         */
        private void finishCollected() {
            // Runs once every bound service has answered without an early finish. In mode 0 that
            // means no service returned data, so the result is null. In mode 2 the result is the
            // collection if it holds a shared ID token. Other modes complete nothing here and
            // leave the run to the timeout.
            if (SharedDataFetcher.this.mode == 0) {
                this.owner.completeOnce(null);
            } else if (SharedDataFetcher.this.mode == 2) {
                // モード2は集めたシェアIDトークンが空でなければ集めたデータを返す。
                if (TextUtils.isEmpty(collectedData.getSharedIdToken())) {
                    this.owner.completeOnce(null);
                } else {
                    this.owner.completeOnce(collectedData);
                }
            }
        }

        /**
         * シェアIDトークンマージ.
         */
        private boolean mergeSharedData() {
            // Mode 0 finishes with the first non-null data any service returns. Mode 2 copies each
            // non-empty field of fetchedData onto collectedData, so later services overwrite
            // earlier values and empty fields keep them. Returning true means the run is finished.
            if (SharedDataFetcher.this.mode == 0) {
                this.owner.completeOnce(SharedDataFetcher.this.fetchedData);
                return true;
            } else if (SharedDataFetcher.this.mode == 2) {
                // リフレッシュトークン取得
                if (!TextUtils.isEmpty(SharedDataFetcher.this.fetchedData.getRefreshToken())) {
                    SharedDataFetcher.this.collectedData.setRefreshToken(SharedDataFetcher.this.fetchedData.getRefreshToken());
                }
                // シェアIDトークン取得
                if (!TextUtils.isEmpty(SharedDataFetcher.this.fetchedData.getSharedIdToken())) {
                    SharedDataFetcher.this.collectedData.setSharedIdToken(SharedDataFetcher.this.fetchedData.getSharedIdToken());
                }
                // クライアントID取得
                if (!TextUtils.isEmpty(SharedDataFetcher.this.fetchedData.getClientId())) {
                    SharedDataFetcher.this.collectedData.setClientId(SharedDataFetcher.this.fetchedData.getClientId());
                }
                // シェアID取得
                if (!TextUtils.isEmpty(SharedDataFetcher.this.fetchedData.getSharedId())) {
                    SharedDataFetcher.this.collectedData.setSharedId(SharedDataFetcher.this.fetchedData.getSharedId());
                }

                // 全部データを取得できた場合、ループを処置
                if (!TextUtils.isEmpty(collectedData.getRefreshToken())
                        && !TextUtils.isEmpty(collectedData.getSharedIdToken())
                        && !TextUtils.isEmpty(collectedData.getClientId())
                        && !TextUtils.isEmpty(collectedData.getSharedId())) {
                    this.owner.completeOnce(collectedData);
                    return true;
                }
            }
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

            this.service = ISharedDataService.Stub.asInterface(binder);

            // シェアIDトークンを取得
            try {
                // On RemoteException the warning is logged and fetchedData is not reassigned.
                SharedDataFetcher.this.fetchedData = this.service.getSharedData();
            } catch (RemoteException e) {
                YLog.warn(SharedDataFetcher.this.tag, "failed to get shared data.");
            }

            // 取得できた場合
            if (SharedDataFetcher.this.fetchedData != null) {
                // 条件を満たす場合は完了
                if (this.mergeSharedData()) {
                    return;
                }
            }

            // Only services that answered without an early finish reach this point. Example: three
            // services bound and none finishes early; the count goes 2, 1, 0, and the third reply
            // calls finishCollected.
            SharedDataFetcher.this.pendingCount--;
            if (SharedDataFetcher.this.pendingCount <= 0) {
                this.finishCollected();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only drops the reference; pendingCount is untouched, so a service that never answers
            // leaves the run to end through the timeout.
            this.service = null;
        }
    }
}
