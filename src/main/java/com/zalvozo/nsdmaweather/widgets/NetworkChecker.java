package com.zalvozo.nsdmaweather.widgets;

import android.content.Context;

import com.zalvozo.nsdmaweather.util.AppUtils;

public final class NetworkChecker {

    private NetworkChecker() {
    }

    public static boolean isOnline(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }
}
