/*
 * Plain holder for a Bluetooth device's name and state strings.
 */
package com.eldatia.mobile_mall.module.bluetooth;

/**
 * 当前连接蓝牙传输过去的数据
 */

public class BleData {
    public String deviceName;
    public String deviceState;
}
