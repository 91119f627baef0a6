package com.lorletia.iflashbuy.http;

import android.content.Context;

import com.solvalio.library.utils.TDevice;

public class NetworkState {

    /**
     * includeMobile is ignored. Any network type other than 0 counts as available.
     */
    public static boolean isNetworkAvailable(Context ctx, boolean includeMobile) {
        return TDevice.getNetworkType(ctx) != 0;
    }

    // Queries the network type but always reports the network as usable
    public static boolean checkNetworkState(Context ctx) {
        TDevice.getNetworkType(ctx);
        return true;
    }
}
