/*
 * Reports which kind of network the device is on, using Android's ConnectivityManager.
 * currentNetworkType passes the application context to networkTypeOf, which maps the active
 * network to a NetworkType and logs it. isNetworkConnected counts anything but TYPE_NONE or
 * TYPE_UNKNOWN as connected. isWifiConnected takes a separate route, scanning every network the
 * manager lists instead of only the active one.
 */
package com.syvitra.tingshushenqi.url;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.utils.MLog;

public class NetworkUtil2 {
    /**
     * Relies on MyApplication.getContext(). If that returns null, networkTypeOf reports
     * TYPE_UNKNOWN.
     */
    public static NetworkType currentNetworkType() {
        return networkTypeOf(MyApplication.getContext());
    }

    /**
     * Synchronized on the class, so concurrent callers serialize here. Result is TYPE_WIFI,
     * TYPE_MOBILE, TYPE_UNKNOWN or TYPE_NONE; a null context yields TYPE_UNKNOWN, not TYPE_NONE.
     */
    public static synchronized NetworkType networkTypeOf(Context context) {
        NetworkType networkType;
        // TYPE_NONE is the fallback when the manager or the active network info is null, or the
        // network is neither connected nor available.
        networkType = NetworkType.TYPE_NONE;
        try {
            if (context == null) {
                return NetworkType.TYPE_UNKNOWN;
            }


            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {

                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null) {

                    // Either flag suffices, so a network that is available but not yet connected
                    // still maps to WIFI or MOBILE.
                    if (networkInfo.isConnected() || networkInfo.isAvailable()) {

                        if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {

                            networkType = NetworkType.TYPE_WIFI;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            networkType = NetworkType.TYPE_MOBILE;
                        } else {
                            networkType = NetworkType.TYPE_UNKNOWN;
                        }

                        MLog.i("\u5f53\u524d\u7f51\u7edc\u7c7b\u578b|", networkType.getName() + "|" + networkInfo.getType() + "|" + networkInfo.getSubtype());
                    }
                }
            }

            return networkType;
        } catch (Throwable ex) {
            // Any Throwable is logged and swallowed. The method then returns whatever networkType
            // held: TYPE_NONE unless the mapping had already run.
            MLog.e(ex.getMessage(), ex.toString());
        }

        return networkType;
    }

    public static boolean isNetworkConnected() {
        // Queries the system twice, so the two checks can see different states.
        return currentNetworkType() != NetworkType.TYPE_NONE && currentNetworkType() != NetworkType.TYPE_UNKNOWN;
    }

    public static boolean isWifiConnected() {
        boolean wifi = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetInfo = mConnectivityManager.getAllNetworkInfo();
        // Each CONNECTED network of type WIFI or MOBILE overwrites the result, so the last one
        // wins. With both connected, [WIFI, MOBILE] gives false and [MOBILE, WIFI] gives true.
        // Other types and an empty array leave it false.
        for (int i = 0; i < allNetInfo.length; i++) {
            if (allNetInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                if (allNetInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                    wifi = false;
                }
                if (allNetInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    wifi = true;
                }
            }
        }
        return wifi;
    }
}
