/*
 * Reports whether the device has an active network that is currently connected, as seen by
 * ConnectivityManager.
 */
package cn.org.bratevio.pdict.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusUtil {
    /**
     * 判断当前是否有可用的网络连接
     * @param context Context
     * @return 有已连接的网络时为true
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no default network, which counts as not connected;
        // the tests set it to null to go offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
