package com.torsanix.utils.ext;

import android.content.Context;

import com.torsanix.utils.NetworkUtils;

public class NetWorkUtils {

    private NetWorkUtils() {
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE". */
    public static String getNetworkTypeName(Context context) {
        return NetworkUtils.getNetWorkType(context);
    }
}
