package com.wellarex.kongfu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonCoreUtil {

    /**
     * True when the active network is connected; false with no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        // The context must not be null; a missing connectivity service would also throw here.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // NetworkInfo.isConnected is false while a network is still connecting or suspended.
        return info != null && info.isConnected();
    }
}
