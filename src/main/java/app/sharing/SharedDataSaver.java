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
import jp.co.weltalin.yconnect.core.ult.c_2;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import jp.co.weltalin.yconnect.sdk.a_2;

import session.SharedDataHelper;

import signature.DebugLog;
import signature.SignatureHelper;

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
    private c_2 ultLogger;

    /**
     * コンストラクター.
     *
     * @param context コンテキスト
     */
    public SharedDataSaver(Context context) {
        // Each instance can save only once, because its TimerTask cannot be scheduled a second
        // time.
        this.pendingCount = 0;
        this.context = context;
        this.ultLogger = new c_2(context, YJLoginManager.getInstance().l());
    }

    /**
     * 対象実行後の片付け処理.
     *
     */
    private synchronized void cleanup() {

        // サービスのアンバインド
        if (this.context != null) {
            boolean flgErr = false;
            for (SaveConnection connection : this.connections) {
                try {
                    this.context.unbindService(connection);
                } catch (Exception e) {
                    DebugLog.debug(tag, "Unknown unbindService error.");
                    DebugLog.debug(tag, e.getMessage());
                    flgErr = true;
                }
            }
            if (flgErr) {
                this.ultLogger.a("save_shared", "unbind_service_error");
            }
        }

        // タイマー削除
        if (timer != null) {
            timer.cancel();
        }

        // コールバック処理実行
        if (this.callback != null) {
            this.callback.onLaunchComplete();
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
        // The whole method holds the lock, so a finishOnce or timeout from another thread waits
        // until binding is done.
        this.callback = launchCallback;

        // タイマー：5秒以内に完了しない場合はタイムアウトとみなす
        timer = new Timer();
        // Timeout of 5000 ms. It runs on the Timer's own thread, so cleanup and the callback may
        // run off the caller's thread.
        timer.schedule(this.timeoutTask, 5000);

        boolean flgErr = false;

        // 作動フラグ
        finished = false;

        // コネクター一覧
        connections = new ArrayList<>();

        // With null data nothing is bound; cleanup cancels the timer and calls back at once.
        if (sharedData == null) {
            DebugLog.warn(tag, "sharedData is null.");
            cleanup();
            return;
        }

        // シェアIDトークン更新
        sharedData.i(SharedDataHelper.getInstance().getUserId(context));
        sharedData.g(SharedDataHelper.getInstance().getDeviceId(context) == null ? "" : SharedDataHelper.getInstance().getDeviceId(context).toString());

        // 対象アプリのパッケージ一覧を取得
        List<String> packages = SignatureHelper.getPackages(this.context);

        // アプリ列挙
        for (String pkg : packages) {

            // 対象のシェアIDトークンを保存できるアプリのみ保存する
            try {
                // Every connection is given the same data object.
                SaveConnection connection = new SaveConnection(sharedData, this);

                // 対象アプリのSharedDataServiceを指定
                Intent intent = new Intent();
                intent.setClassName(pkg, SharedDataService.class.getName());

                // サービス接続
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    // Only successful binds are counted, and each service answer lowers the count.
                    ++pendingCount;
                }
                // 実行コネクタを保存
                connections.add(connection);

            } catch (Exception e) {
                DebugLog.debug(tag, "Unknown bindService error.");
                DebugLog.debug(tag, e.getMessage());
                flgErr = true;
            }
        }

        if (flgErr) {
            this.ultLogger.a("save_shared", "bind_service_error");
        }

        //　対象アプリが一つも接続できなかった
        if (pendingCount == 0) {
            DebugLog.warn(tag, "bind service error.");
            this.cleanup();
        }
    }

    /**
     * タイマータスク.
     */
    private TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            // The finished check keeps the timeout from calling back after all services have
            // already answered.
            if (!finished) {
                finished = true;
                DebugLog.debug(tag, "SaveSharedData is timeout.");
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
        private a_2 service;

        /**
         * コンストラクター.
         *
         * @param dataToSave 更新対象のシェアIDトークン
         * @param owner      メイン
         */
        SaveConnection(SharedData dataToSave, SharedDataSaver owner) {
            this.dataToSave = dataToSave;
            this.owner = owner;
        }

        /**
         * サービス接続時に呼ばれる. {@inheritDoc}
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            this.service = a_2.a_3.E0(binder);

            // シェアIDサービスにシェアIDトークンを保存
            try {
                this.service.l1(this.dataToSave);
            } catch (RemoteException e) {
                DebugLog.warn(tag, "Failed to save shared data.");
                DebugLog.warn(tag, e.getMessage());
            }

            // Counted even after a RemoteException, so a failed save still lets the batch finish.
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
            this.service = null;
        }
    }
}
