package com.veltetix.getmac.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class Networkstatus {

    /**
     * 1 when the active network is a connected Wi-Fi, 2 when it is connected mobile data, 0
     * otherwise.
     */
    static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
        }
        return 0;
    }
}
