package com.eldatia.mobile_mall.module.bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * State of the phone's Bluetooth radio.
 */
public final class BluetoothController {

    private BluetoothController() {
    }

    /**
     * True when the device has Bluetooth and it is switched on.
     */
    public static boolean isopen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Switches Bluetooth on if it is off. Returns false when the device has no Bluetooth or the
     * request was refused; true when it is on or being switched on.
     */
    public static boolean turnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.isEnabled()) {
            return true;
        }
        try {
            return adapter.enable();
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }
}
