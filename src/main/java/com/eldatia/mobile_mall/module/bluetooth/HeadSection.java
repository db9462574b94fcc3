/*
 * List row for the device section adapter: either a titled header row or an entry row wrapping one
 * BluetoothDevice.
 */
package com.eldatia.mobile_mall.module.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HeadSection extends SectionEntity<BluetoothDevice> {
    public HeadSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HeadSection(BluetoothDevice bluetoothDevice) {
        super(bluetoothDevice);
    }
}
