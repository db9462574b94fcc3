// Stand-in for the outside SDK com.snail.antifake (device identification): the MAC address of
// the first network interface that reports one, read through java.net; "" when none does
// (Android hides it from apps since 6.0).
package com.snail.antifake.deviceid.macaddress;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {

    private MacAddressUtils() {
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "";
    }
}
