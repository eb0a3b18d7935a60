/*
 * Asks SharedDataService in every package from PackageUtil to clear its stored shared data.
 * startDelete posts a 10-second timeout on a Handler, binds one DeleteConnection per package, and
 * counts successful binds in bindCount. Each connection calls clearSharedData and decrements the
 * count; the last one calls finishOnce. Timeout, the last reply and a failure to bind anything all
 * reach cleanup, which unbinds, removes the timeout and calls onDeleteComplete.
 */
package app.sharing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.ult.UltLogger;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;

import jp.co.weltalin.yconnect.core.util.PackageUtil;
import jp.co.weltalin.yconnect.core.util.YLog;

public class SharedTokenDeleter {
    private String tag = SharedTokenDeleter.class.getSimpleName();

    // バインドしたサービスの数
    private int bindCount = 0;

    // ハンドラ
    private Handler handler;

    // コンテキスト
    private Context context;

    // 削除完了
    private boolean finished;

    // コネクター
    private List<DeleteConnection> connections;

    // 完了後のコールバック
    private DeleteCallback callback;

    // 解析
    private UltLogger ultLogger;


    // コンストラクター
    public SharedTokenDeleter(Context context) {
        this.context = context;
        this.ultLogger = new UltLogger(context, YJLoginManager.getInstance().getClientId());
    }

    /**
     * 削除完了後の後片付け.
     */
    private synchronized void cleanup() {

        // サービスのアンバインド
        if (this.context != null) {
            // Unbinds every stored connection, including those whose bind returned false; failures
            // are caught per connection and logged once.
            boolean flgErr = false;
            for (DeleteConnection connection : this.connections) {
                try {
                    this.context.unbindService(connection);
                } catch (Exception e) {
                    YLog.debug(tag, "Unknown unbindService error.");
                    YLog.debug(tag, e.getMessage());
                    flgErr = true;
                }
            }
            if (flgErr) {
                this.ultLogger.logError("delete_shared", "unbind_service_error");
            }
        }

        // タイムアウト処理を解除
        if (this.handler != null) {
            // Removes the pending timeout so it does not run cleanup again.
            this.handler.removeCallbacks(this.timeoutTask);
        }

        // コールバック処理を実行
        if (this.callback != null) {
            // onDeleteComplete receives no status, so the caller cannot tell a full delete from a
            // timeout.
            this.callback.onDeleteComplete();
        }

        // インスタンス変数を空に
        this.handler = null;
        this.callback = null;
        this.context = null;
    }

    /**
     * 処理後の終了処理.
     */
    private synchronized void finishOnce() {
        // Synchronized with cleanup, so the finished check and the cleanup run together.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.cleanup();
    }

    /**
     * 削除処理の開始.
     *
     * @param callback 完了後のコールバック
     */
    public void startDelete(DeleteCallback callback) {

        this.callback = callback;

        // タイムアウト処理を予約
        this.handler = new Handler();
        this.handler.postDelayed(timeoutTask, 10000);

        boolean flgErr = false;
        this.finished = false;
        List<String> packages = PackageUtil.getPackageList(this.context);

        // 各アプリに向けてサービスをバインドし削除処理を実行
        this.connections = new ArrayList<>();
        // Only binds that return true raise bindCount, since only those will call back and lower
        // it.
        for (String pkg : packages) {
            try {
                DeleteConnection connection = new DeleteConnection(this);
                Intent intent = new Intent();
                intent.setClassName(pkg, SharedDataService.class.getName());
                if (this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    ++this.bindCount;
                }
                // Kept even when the bind returned false so that cleanup unbinds it; a connection
                // whose bind throws is not kept.
                this.connections.add(connection);
            } catch (Exception e) {
                YLog.debug(tag, "Unknown bindService error.");
                YLog.debug(tag, e.getMessage());
                flgErr = true;
            }
        }
        if (flgErr) {
            this.ultLogger.logError("delete_shared", "bind_service_error");
        }

        // No app could be bound, so the run ends at once with the callback.
        if (this.bindCount == 0) {
            YLog.warn(tag, "bind service error.");
            this.cleanup();
        }
    }

    /**
     * タイムアウト処理.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Sets finished itself so that a later finishOnce from a late reply does nothing.
            if (!finished) {
                finished = true;
                YLog.debug(tag, "DeleteSharedIdToken is timeout.");
                cleanup();
            }
        }
    };

    /**
     * コネクター.
     */
    private class DeleteConnection implements ServiceConnection {

        // オーナー
        private SharedTokenDeleter owner;

        // Service
        private ISharedDataService service;

        // コンストラクター
        DeleteConnection(SharedTokenDeleter owner) {
            this.owner = owner;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            this.service = ISharedDataService.Stub.asInterface(binder);

            // シェアIDトークンデータを削除する
            try {
                // A RemoteException is logged, and the service still counts as handled below.
                this.service.clearSharedData();
            } catch (RemoteException e) {
                YLog.warn(tag, "failed to delete shared data.");
            }
            // Example: three services bound; replies take the count to 2, 1 and then 0, and the
            // last one calls finishOnce.
            --SharedTokenDeleter.this.bindCount;

            // 成功と見なして処理を終了し後片付け
            if (SharedTokenDeleter.this.bindCount <= 0) {
                this.owner.finishOnce();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only drops the reference and leaves bindCount as it is.
            this.service = null;
        }
    }
}
