/*
 * Answers connectivity questions by asking Android system services: whether the active network is
 * connected or is Wi-Fi, whether airplane mode or background data restriction blocks this app, and
 * which local IP address an interface carries. checkConnectionAndNotify pairs isConnected with a
 * toast, and isNetworkRestricted builds on isAirplaneModeOn. Every call queries the system again;
 * nothing is cached.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.weltalin.android.news.R;

/**
 * ネットワークのユーティリティ.
 */
public class Network {

    /**
     * ローカルIPアドレスを取得する.
     * @return IPアドレス
     */
    @Nullable public static String getLocalIpAddress() {
        List<NetworkInterface> interfaces;
        try {
            // Any failure while listing interfaces is logged and turned into a null result.
            interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (Exception e) {
            NewsLog.logErrorWithCause(Network.class.getSimpleName(), "Error! Could not get IPAddress.", e);
            return null;
        }
        // Addresses from every interface are gathered in enumeration order. The first one that is
        // not loopback and has a non-empty text form is returned, whether IPv4 or IPv6, or null
        // when none qualifies.
        ArrayList<InetAddress> allInetAddresses = new ArrayList<>();
        for (NetworkInterface networkInterface : interfaces) {
            allInetAddresses.addAll(Collections.list(networkInterface.getInetAddresses()));
        }
        for (InetAddress inetAddress : allInetAddresses) {
            String ip = inetAddress.getHostAddress();
            if (!inetAddress.isLoopbackAddress() && !TextUtils.isEmpty(ip)) {
                return ip;
            }
        }
        return null;
    }
    /**
     * ネットワークの接続状況を確認.
     * @param context コンテキスト
     * @return 接続されている場合true、されていない場合false
     */
    public static boolean isConnected(final Context context){
        ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as not connected.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Wi-Fi接続状況を確認.
     * @param context コンテキスト
     * @return 接続されている場合true、されていない場合false
     */
    public static boolean isWifiConnected(final Context context){
        ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only the active network's type is tested here, not whether it has finished connecting.
        if (networkInfo != null && networkInfo.getType() ==  ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 接続状態をチェックして通信できない場合にはトーストで通知する.
     * @param context コンテキスト
     */
    public static void checkConnectionAndNotify(final Context context) {
        if (!isConnected(context)) {
            Toast.makeText(context,
                    R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 機内モードの確認.
     * @param context コンテキスト
     * @return 機内モードの時:true/機内モードでない:false
     */
    @SuppressWarnings("deprecation")
    public static boolean isAirplaneModeOn(Context context) {
        // Reads the system setting, treating an unset value as 0, which means off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * 端末側の制限で通信できない状態かを確認 (機内モード、またはこのアプリのバックグラウンド通信がデータセーバーで制限されている).
     * @param context コンテキスト
     * @return 制限されている場合true
     */
    public static boolean isNetworkRestricted(final Context context) {
        // Airplane mode alone is enough to report a restriction.
        if (isAirplaneModeOn(context)) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getRestrictBackgroundStatus exists only from API 24 (N), so older devices report no
        // data-saver restriction. ENABLED means this app's background data is blocked.
        return cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

}
