package com.eldatia.mobile_mall.module.bluetooth.print;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the printer chosen in the device search screen.
 */
public final class PrintUtil {
    private static final String PREFS = "bluetooth_printer";
    private static final String KEY_ADDRESS = "default_address";
    private static final String KEY_NAME = "default_name";

    private PrintUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDefaultBluetoothDevice(Context context, String address, String name) {
        prefs(context).edit().putString(KEY_ADDRESS, address).putString(KEY_NAME, name).apply();
    }

    /**
     * MAC address of the chosen printer, or "" if none was chosen.
     */
    public static String getDefaultBluetoothDeviceAddress(Context context) {
        return prefs(context).getString(KEY_ADDRESS, "");
    }

    /**
     * Name of the chosen printer, or "" if none was chosen.
     */
    public static String getDefaultBluetoothDeviceName(Context context) {
        return prefs(context).getString(KEY_NAME, "");
    }
}
