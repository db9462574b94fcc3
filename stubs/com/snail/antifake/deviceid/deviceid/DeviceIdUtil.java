// Stand-in for the outside SDK com.snail.antifake (device identification): a stable device id
// computed from the framework's own values (Settings.Secure ANDROID_ID and Build fields).
package com.snail.antifake.deviceid.deviceid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    public static String getDeviceIdV2(Context context) {
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        String seed = androidId + "|" + Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.MODEL
                + "|" + Build.BOARD + "|" + Build.DEVICE + "|" + Build.HARDWARE + "|" + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
