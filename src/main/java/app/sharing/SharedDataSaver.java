/*
 * Pushes a SharedData object to SharedDataService in every package from PackageUtil so that other
 * apps store it. saveSharedData stamps the data with the stored user ID and device ID, starts a
 * 5-second Timer, and binds one SaveConnection per package, counting successful binds in
 * pendingCount. Each connection calls updateSharedData once connected and decrements the count;
 * the last one calls finishOnce. Timeout, the last reply, a null argument and a failure to bind
 * anything all reach cleanup, which unbinds, cancels the timer and calls onFinished.
 */
package app.sharing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.ult.UltLogger;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;

import session.SharedDataHelper;

import sharing.LaunchCallback;

import jp.co.weltalin.yconnect.core.util.PackageUtil;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * 更新シェアIDトークンクラス.
 *
 * <p>
 * シェアIDトークンを他アプリに保存するクラス。
 * </p>
 */
public class SharedDataSaver {

    // ログTAG
    private final String tag = SharedDataSaver.class.getSimpleName();

    // 保存待ち数
    private int pendingCount;

    // コンテキスト
    private Context context;

    // タイマー
    private Timer timer;

    // コールバック
    private LaunchCallback callback;

    // フラグ
    private boolean finished;

    // リストコネクター
    private List<SaveConnection> connections;

    // 解析ログ
    private UltLogger ultLogger;

    /**
     * コンストラクター.
     *
     * @param context コンテキスト
     */
    public SharedDataSaver(Context context) {
        this.pendingCount = 0;
        this.context = context;
        this.ultLogger = new UltLogger(context, YJLoginManager.getInstance().getClientId());
    }

    /**
     * 対象実行後の片付け処理.
     *
     */
    private synchronized void cleanup() {

        // サービスのアンバインド
        if (this.context != null) {
            // Needs connections to be non-null; saveSharedData creates the list before any path
            // that calls cleanup. A failed unbind is caught so the rest still run, and one error
            // is logged.
            boolean flgErr = false;
            for (SaveConnection connection : this.connections) {
                try {
                    this.context.unbindService(connection);
                } catch (Exception e) {
                    YLog.debug(tag, "Unknown unbindService error.");
                    YLog.debug(tag, e.getMessage());
                    flgErr = true;
                }
            }
            if (flgErr) {
                this.ultLogger.logError("save_shared", "unbind_service_error");
            }
        }

        // タイマー削除
        if (timer != null) {
            // Cancelling the timer keeps timeoutTask from firing after a normal finish.
            timer.cancel();
        }

        // コールバック処理実行
        if (this.callback != null) {
            // onFinished gets no result, so the callback runs the same way whether the saves
            // worked, failed or timed out.
            this.callback.onFinished();
        }

        // 各フィルドを空に
        this.timer = null;
        this.callback = null;
        this.context = null;
    }


    /**
     * 処理実行後の終了処理.
     */
    private synchronized void finishOnce() {
        if (this.finished) {
            return;
        }
        // finishOnce and cleanup are synchronized on this instance, so the timer thread and
        // connection callbacks cannot run cleanup at the same moment.
        this.finished = true;
        this.cleanup();
    }

    /**
     * 更新シェアIDトークン実行する.
     *
     * @param sharedData     更新シェアIDトークン
     * @param launchCallback 更新完了後の呼び出すコールバック
     */
    public synchronized void saveSharedData(SharedData sharedData, LaunchCallback launchCallback) {
        this.callback = launchCallback;

        // タイマー：5秒以内に完了しない場合はタイムアウトとみなす
        timer = new Timer();
        // The timeout runs on the Timer's own background thread after 5000 ms. timeoutTask is a
        // single field, and a TimerTask can be scheduled only once, so each saver instance
        // supports one saveSharedData call.
        timer.schedule(this.timeoutTask, 5000);

        boolean flgErr = false;

        // 作動フラグ
        finished = false;

        // コネクター一覧
        connections = new ArrayList<>();

        // A null argument still ends in cleanup, so the callback is called.
        if (sharedData == null) {
            YLog.warn(tag, "sharedData is null.");
            cleanup();
            return;
        }

        // シェアIDトークン更新
        sharedData.setSharedId(SharedDataHelper.getInstance().getUserId(context));
        sharedData.setDeviceId(SharedDataHelper.getInstance().getDeviceId(context) == null ? "" : SharedDataHelper.getInstance().getDeviceId(context).toString());

        // 対象アプリのパッケージ一覧を取得
        List<String> packages = PackageUtil.getPackageList(this.context);

        // アプリ列挙
        for (String pkg : packages) {

            // 対象のシェアIDトークンを保存できるアプリのみ保存する
            try {
                SaveConnection connection = new SaveConnection(sharedData, this);

                // 対象アプリのSharedDataServiceを指定
                Intent intent = new Intent();
                intent.setClassName(pkg, SharedDataService.class.getName());

                // サービス接続
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    ++pendingCount;
                }
                // 実行コネクタを保存
                connections.add(connection);

            } catch (Exception e) {
                YLog.debug(tag, "Unknown bindService error.");
                YLog.debug(tag, e.getMessage());
                flgErr = true;
            }
        }

        if (flgErr) {
            this.ultLogger.logError("save_shared", "bind_service_error");
        }

        //　対象アプリが一つも接続できなかった
        if (pendingCount == 0) {
            YLog.warn(tag, "bind service error.");
            this.cleanup();
        }
    }

    /**
     * タイマータスク.
     */
    private TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            // Sets finished before cleanup so that a later finishOnce from a slow connection does
            // nothing.
            if (!finished) {
                finished = true;
                YLog.debug(tag, "SaveSharedData is timeout.");
                cleanup();
            }
        }
    };

    /**
     * シェアIDトークンサービスコネクター.
     */
    private class SaveConnection implements ServiceConnection {

        // 更新シェアIDトークン
        private SharedData dataToSave;

        // オーナー(メイン)
        private SharedDataSaver owner;

        // シェアIDサービス
        private ISharedDataService service;

        /**
         * コンストラクター.
         *
         * @param dataToSave 更新対象のシェアIDトークン
         * @param owner      メイン
         */
        SaveConnection(SharedData dataToSave, SharedDataSaver owner) {
            // Every connection created in one saveSharedData call holds the same dataToSave
            // object.
            this.dataToSave = dataToSave;
            this.owner = owner;
        }

        /**
         * サービス接続時に呼ばれる. {@inheritDoc}
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            this.service = ISharedDataService.Stub.asInterface(binder);

            // シェアIDサービスにシェアIDトークンを保存
            try {
                // A RemoteException is logged and the service still counts as done below.
                this.service.updateSharedData(this.dataToSave);
            } catch (RemoteException e) {
                YLog.warn(tag, "Failed to save shared data.");
                YLog.warn(tag, e.getMessage());
            }

            // Example: two services bound; the first reply takes the count to 1 and the second to
            // 0, which calls finishOnce.
            pendingCount--;

            // 全サービスの処理が終わった場合
            if (pendingCount <= 0) {
                this.owner.finishOnce();
            }
        }

        /**
         * シェアIDサービス切断時に呼ばれる. {@inheritDoc}
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only drops the reference; a service lost before connecting leaves the run to the
            // timeout.
            this.service = null;
        }
    }
}
